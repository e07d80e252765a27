// Stand-in for Realm (io.realm:realm-android-library), whose native library does not run on the JVM:
// an in-memory object store per configuration name, with the transactions and queries the app's
// storages call. Objects are kept as given (no managed copies); the primary key is the field
// annotated @PrimaryKey, else a field named "id".
package io.realm

import java.io.Closeable
import java.lang.reflect.Field

class Realm private constructor(private val store: Store) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    internal class Store {
        val objects = LinkedHashMap<Class<*>, MutableList<Any>>()

        fun of(type: Class<*>): MutableList<Any> = objects.getOrPut(type) { ArrayList() }
    }

    fun <E> where(type: Class<E>): RealmQuery<E> = RealmQuery(store, type)

    /**
     * Unlike Realm, a block that throws is not rolled back here, so any changes it made before the
     * exception stay in the store.
     */
    fun executeTransaction(transaction: Transaction) = synchronized(store) { transaction.execute(this) }

    /**
     * Unlike Realm, which returns a managed copy, this keeps and returns the given object itself.
     */
    fun <E : Any> copyToRealmOrUpdate(item: E): E = synchronized(store) {
        val list = store.of(item.javaClass)
        val key = primaryKey(item.javaClass)
        val index = if (key == null) -1 else list.indexOfFirst { key.get(it) == key.get(item) }
        if (index >= 0) list[index] = item else list += item
        (item as? RealmObject)?.store = store
        item
    }

    fun <E : Any> copyToRealmOrUpdate(items: Iterable<E>): List<E> = items.map { copyToRealmOrUpdate(it) }

    fun <E : Any> insertOrUpdate(item: E) {
        copyToRealmOrUpdate(item)
    }

    fun <E : Any> insertOrUpdate(items: Collection<E>) {
        copyToRealmOrUpdate(items)
    }

    /**
     * Realm gives detached copies, but this stub returns the same objects.
     */
    fun <E> copyFromRealm(items: Iterable<E>): List<E> = items.toList()

    fun deleteAll() = synchronized(store) { store.objects.clear() }

    override fun close() {}

    companion object {
        private val stores = HashMap<String, Store>()

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm =
            synchronized(stores) { Realm(stores.getOrPut(configuration.name) { Store() }) }

        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean = synchronized(stores) { stores.remove(configuration.name) != null }

        internal fun field(type: Class<*>, name: String): Field {
            var current: Class<*>? = type
            while (current != null) {
                current.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it }
                current = current.superclass
            }
            throw IllegalArgumentException("No field $name in ${type.name}")
        }

        private fun primaryKey(type: Class<*>): Field? {
            var current: Class<*>? = type
            while (current != null) {
                current.declaredFields.firstOrNull { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }
                    ?.let { it.isAccessible = true; return it }
                current = current.superclass
            }
            return runCatching { field(type, "id") }.getOrNull()
        }
    }
}
