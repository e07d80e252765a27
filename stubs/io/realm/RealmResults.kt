// Stand-in for Realm's query results (see Realm.kt): a list that can delete its objects from the store.
package io.realm

class RealmResults<E> internal constructor(private val store: Realm.Store, items: List<E>) : ArrayList<E>(items) {
    fun deleteAllFromRealm(): Boolean = synchronized(store) {
        forEach { item -> store.objects.values.forEach { list -> list.removeAll { it === item } } }
        isNotEmpty().also { clear() }
    }
}
