// Stand-in for Realm Java's RealmObject, RealmList and RealmResults, over the in-memory store in
// Realm.kt (the real classes need Realm's native core, which can't load on a JVM).
package io.realm

abstract class RealmObject {

    /** The store holding this object; null while it is unmanaged. */
    internal var realmStore: RealmStore? = null

    /** Deletes this object from the store and from every list that holds it. */
    fun deleteFromRealm() {
        val store = realmStore ?: Realm.heldStore() ?: throw IllegalStateException("Object is not managed by a Realm")
        store.delete(listOf(this))
    }

    val realm: Realm
        get() = Realm.of(realmStore ?: Realm.heldStore() ?: throw IllegalStateException("Object is not managed by a Realm"))
}

/** A list field of a RealmObject. Elements added to the list of a managed object become managed. */
open class RealmList<E> : ArrayList<E>() {

    /** Deletes the element at [location] from the store (and so from this and every other list). */
    fun deleteFromRealm(location: Int) {
        val element = get(location) as RealmObject
        storeOf(element).delete(listOf(element))
        if (getOrNull(location) === element) removeAt(location)
    }

    /** Deletes every element from the store. Returns false when the list was empty. */
    fun deleteAllFromRealm(): Boolean {
        if (isEmpty()) return false
        val elements = map { it as RealmObject }
        storeOf(elements.first()).delete(elements)
        clear()
        return true
    }

    private fun storeOf(element: RealmObject): RealmStore =
        element.realmStore ?: Realm.heldStore() ?: throw IllegalStateException("List is not managed by a Realm")
}

/** The result of a query, or the objects behind a backlink field. A snapshot, not a live view. */
class RealmResults<E> internal constructor(private val items: List<E>) : AbstractList<E>() {

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun sort(fieldName: String, sortOrder: Sort): RealmResults<E> = RealmResults(sortedBy(items, fieldName, sortOrder))
}

@Suppress("UNCHECKED_CAST")
internal fun <E> sortedBy(items: List<E>, fieldName: String, sortOrder: Sort): List<E> {
    val comparator = compareBy<E, Comparable<Any>?>(nullsFirst()) { item ->
        schemaOf((item as Any).javaClass).field(fieldName).get(item) as Comparable<Any>?
    }
    return items.sortedWith(if (sortOrder == Sort.ASCENDING) comparator else comparator.reversed())
}
