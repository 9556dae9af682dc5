// Stand-in for Realm Java (io.realm.Realm, RealmConfiguration, Sort): the real library needs a native
// core that can't load on a JVM. This is a small in-memory store with the members the app calls.
// Objects stay the app's own instances; an object is managed once it is inserted, copied in, or
// reachable from a managed object (a list add or a field set). A store lives per directory and is
// lost with the process. One Realm instance at a time holds a store (readers and the writer alike),
// and a write transaction that is closed without commit is rolled back.
package io.realm

import android.content.Context
import java.io.Closeable
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

enum class Sort { ASCENDING, DESCENDING }

class RealmConfiguration private constructor(internal val directory: File) {

    class Builder {
        private var directory: File? = null

        fun compactOnLaunch(): Builder = this

        fun deleteRealmIfMigrationNeeded(): Builder = this

        fun directory(directory: File): Builder = apply { this.directory = directory }

        fun build(): RealmConfiguration =
            RealmConfiguration(checkNotNull(directory ?: Realm.defaultDirectory) { "Call Realm.init(context) first" })
    }
}

class Realm private constructor(private val store: RealmStore, private val owner: Boolean) : Closeable {

    private var inTransaction = false

    fun beginTransaction() {
        check(!store.inTransaction) { "The Realm is already in a write transaction" }
        store.begin()
        inTransaction = true
    }

    fun commitTransaction() {
        check(inTransaction) { "No write transaction to commit" }
        store.commit()
        inTransaction = false
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(store, clazz)

    fun insert(obj: RealmObject) = store.add(obj)

    fun <E : RealmObject> copyToRealm(obj: E): E = obj.also { store.add(it) }

    /** A detached deep copy: changes to it don't reach the store. */
    fun <E : RealmObject> copyFromRealm(obj: E): E = detachedCopy(obj, IdentityHashMap())

    fun <E : RealmObject> copyFromRealm(objects: Iterable<E>): List<E> =
        IdentityHashMap<RealmObject, RealmObject>().let { copies -> objects.map { detachedCopy(it, copies) } }

    /** Instances handed out by getInstance release the store; a transaction left open is rolled back. */
    override fun close() {
        if (!owner) return
        if (inTransaction) {
            store.rollback()
            inTransaction = false
        }
        store.lock.unlock()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E : RealmObject> detachedCopy(obj: E, copies: IdentityHashMap<RealmObject, RealmObject>): E {
        copies[obj]?.let { return it as E }
        val copy = obj.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        copies[obj] = copy
        for (field in schemaOf(obj.javaClass).fields) {
            field.set(copy, when (val value = field.get(obj)) {
                is RealmObject -> detachedCopy(value, copies)
                is RealmList<*> -> RealmList<Any?>().apply {
                    value.forEach { add(if (it is RealmObject) detachedCopy(it, copies) else it) }
                }
                else -> value
            })
        }
        return copy
    }

    companion object {
        internal var defaultDirectory: File? = null

        private val stores = ConcurrentHashMap<String, RealmStore>()

        @JvmStatic
        fun init(context: Context) {
            defaultDirectory = context.filesDir
        }

        /** Blocks while another thread holds an instance of the same store. */
        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm {
            val store = stores.computeIfAbsent(configuration.directory.absoluteFile.normalize().path) { RealmStore() }
            store.lock.lock()
            return Realm(store, owner = true)
        }

        @JvmStatic
        fun deleteRealm(configuration: RealmConfiguration): Boolean {
            val store = stores[configuration.directory.absoluteFile.normalize().path] ?: return false
            store.lock.lock()
            try {
                check(store.lock.holdCount == 1) { "The Realm is still open on this thread" }
                store.objects.clear()
            } finally {
                store.lock.unlock()
            }
            return true
        }

        /** A Realm over the store this object belongs to, or over the store this thread holds. */
        internal fun of(store: RealmStore): Realm = Realm(store, owner = false)

        internal fun heldStore(): RealmStore? = stores.values.firstOrNull { it.lock.isHeldByCurrentThread }
    }
}

/** The persisted fields of a RealmObject class, its primary key and its backlink fields. */
internal class Schema(val fields: List<Field>, val primaryKey: Field?, val backlinks: List<Backlink>) {
    private val byName = fields.associateBy { it.name } + backlinks.associate { it.field.name to it.field }

    fun field(name: String): Field = byName[name] ?: throw IllegalArgumentException("Invalid field name: '$name'")
}

internal class Backlink(val field: Field, val source: Class<*>, val sourceField: String)

private val schemas = ConcurrentHashMap<Class<*>, Schema>()

internal fun schemaOf(clazz: Class<*>): Schema = schemas.computeIfAbsent(clazz) {
    val all = generateSequence(clazz) { it.superclass }
        .takeWhile { it != RealmObject::class.java && it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()
    val (links, fields) = all.partition { it.isAnnotationPresent(LinkingObjects::class.java) }
    Schema(
        fields,
        fields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) },
        links.map { field ->
            val source = (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
            Backlink(field, source, field.getAnnotation(LinkingObjects::class.java).value)
        },
    )
}

/** The objects of one Realm file. Touched only by the thread that holds [lock]. */
internal class RealmStore {
    val lock = ReentrantLock()
    val objects = LinkedHashSet<RealmObject>()

    /** Field values of every object when the transaction began; null outside a transaction. */
    private var saved: LinkedHashMap<RealmObject, List<Any?>>? = null

    val inTransaction get() = saved != null

    fun begin() {
        adoptReachable()
        saved = objects.associateWithTo(LinkedHashMap()) { obj ->
            schemaOf(obj.javaClass).fields.map { field ->
                field.get(obj).let { if (it is RealmList<*>) SavedList(it) else it }
            }
        }
    }

    fun commit() {
        adoptReachable()
        saved = null
    }

    fun rollback() {
        val before = saved ?: return
        objects.forEach { it.realmStore = null }
        objects.clear()
        before.forEach { (obj, values) ->
            objects += obj
            obj.realmStore = this
            schemaOf(obj.javaClass).fields.forEachIndexed { i, field ->
                val value = values[i]
                field.set(obj, if (value is SavedList) value.restore() else value)
            }
        }
        saved = null
        adoptReachable()
    }

    fun add(obj: RealmObject) {
        checkWrite()
        schemaOf(obj.javaClass).primaryKey?.let { key ->
            val value = key.get(obj)
            require(objects.none { it !== obj && it.javaClass == obj.javaClass && key.get(it) == value }) {
                "Primary key value already exists: $value"
            }
        }
        if (objects.add(obj)) obj.realmStore = this
    }

    /** Removes the objects from the store, from every list that holds them, and clears links to them. */
    fun delete(doomed: Collection<RealmObject>) {
        checkWrite()
        if (doomed.any { it !in objects }) adoptReachable()
        val dead = java.util.Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>()).apply { addAll(doomed) }
        dead.forEach { check(objects.remove(it)) { "Object is not managed or already deleted" } }
        for (obj in objects) for (field in schemaOf(obj.javaClass).fields) {
            when (val value = field.get(obj)) {
                is RealmList<*> -> value.removeIf { it in dead }
                is RealmObject -> if (value in dead) field.set(obj, null)
            }
        }
        dead.forEach { (it as RealmObject).realmStore = null }
    }

    /** Manages every object reachable from a managed one and fills the backlink fields. */
    fun adoptReachable() {
        val pending = ArrayDeque(objects)
        fun adopt(value: Any?) {
            if (value is RealmObject && objects.add(value)) {
                value.realmStore = this
                pending += value
            }
        }
        while (pending.isNotEmpty()) {
            val obj = pending.removeFirst()
            for (field in schemaOf(obj.javaClass).fields) {
                when (val value = field.get(obj)) {
                    is RealmList<*> -> value.forEach(::adopt)
                    else -> adopt(value)
                }
            }
        }
        val holders = HashMap<Pair<Class<*>, String>, IdentityHashMap<Any, MutableList<RealmObject>>>()
        for (obj in objects) for (link in schemaOf(obj.javaClass).backlinks) {
            val index = holders.getOrPut(link.source to link.sourceField) {
                IdentityHashMap<Any, MutableList<RealmObject>>().also { index ->
                    objects.filter { it.javaClass == link.source }.forEach { source ->
                        (schemaOf(link.source).field(link.sourceField).get(source) as List<*>?)
                            ?.forEach { index.getOrPut(it!!) { mutableListOf() } += source }
                    }
                }
            }
            link.field.set(obj, RealmResults(index[obj].orEmpty().toList()))
        }
    }

    private fun checkWrite() = check(inTransaction) { "Cannot modify managed objects outside of a write transaction" }

    private class SavedList(val list: RealmList<*>) {
        private val items = list.toList()

        @Suppress("UNCHECKED_CAST")
        fun restore() = list.also { (it as MutableList<Any?>).run { clear(); addAll(items) } }
    }
}
