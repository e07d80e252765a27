// Stand-in for Realm's RealmObject (see Realm.kt): a stored object can remove itself.
package io.realm

abstract class RealmObject {
    @Transient
    internal var store: Realm.Store? = null

    fun deleteFromRealm() {
        store?.let { s -> synchronized(s) { s.objects[javaClass]?.removeAll { it === this } } }
        store = null
    }

    fun isValid(): Boolean = store != null
}
