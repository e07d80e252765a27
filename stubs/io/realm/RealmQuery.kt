// Stand-in for Realm's queries (see Realm.kt): conditions on fields read by reflection.
package io.realm

/**
 * Builds a list of predicates over reflectively read fields; findAll keeps store objects passing
 * every predicate, then sorts by the last requested field.
 */
class RealmQuery<E> internal constructor(private val store: Realm.Store, private val type: Class<E>) {
    private val conditions = ArrayList<(Any) -> Boolean>()
    private var order: Pair<String, Sort>? = null

    private fun value(item: Any, field: String): Any? = Realm.field(item.javaClass, field).get(item)

    @Suppress("UNCHECKED_CAST")
    private fun compare(item: Any, field: String, bound: Any?): Int? =
        (value(item, field) as? Comparable<Any>)?.let { if (bound == null) null else it.compareTo(bound) }

    private fun with(condition: (Any) -> Boolean) = apply { conditions += condition }

    fun equalTo(field: String, value: Any?) = with { value(it, field) == value }

    fun notEqualTo(field: String, value: Any?) = with { value(it, field) != value }

    fun `in`(field: String, values: Array<out Any?>) = with { value(it, field) in values }

    fun contains(field: String, text: String) = with { (value(it, field) as? String)?.contains(text) == true }

    fun greaterThan(field: String, bound: Any) = with { (compare(it, field, bound) ?: 0) > 0 }

    fun greaterThanOrEqualTo(field: String, bound: Any) = with { (compare(it, field, bound) ?: -1) >= 0 }

    fun lessThan(field: String, bound: Any) = with { (compare(it, field, bound) ?: 0) < 0 }

    fun lessThanOrEqualTo(field: String, bound: Any) = with { (compare(it, field, bound) ?: 1) <= 0 }

    fun sort(field: String, sort: Sort = Sort.ASCENDING) = apply { order = field to sort }

    @Suppress("UNCHECKED_CAST")
    fun findAll(): RealmResults<E> = synchronized(store) {
        var found = store.of(type).filter { item -> conditions.all { it(item) } }
        order?.let { (field, sort) ->
            val sorted = found.sortedWith(compareBy { value(it, field) as? Comparable<Any> })
            found = if (sort == Sort.DESCENDING) sorted.reversed() else sorted
        }
        // Results are a fixed snapshot, unlike Realm's live, auto-updating RealmResults.
        RealmResults(store, found as List<E>)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    fun count(): Long = findAll().size.toLong()
}
