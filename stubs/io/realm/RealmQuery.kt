// Stand-in for Realm Java's RealmQuery, over the in-memory store in Realm.kt (the real one needs
// Realm's native core). Conditions are ANDed, or() joins what stands before and after it (AND binds
// tighter), not() negates the next condition or group. A field path may go through list and
// backlink fields ("tags.value", "owners.id"): it matches when any element matches.
package io.realm

class RealmQuery<E> internal constructor(private val store: RealmStore, private val clazz: Class<E>) {

    private val tokens = mutableListOf<Any>()
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    /**
     * A field whose type does not fit the value makes a condition here simply match nothing, for
     * example equalTo with a String on a number field or greaterThanOrEqualTo on a text field;
     * Realm throws IllegalArgumentException for such a field.
     */
    fun equalTo(fieldName: String, value: String?) = condition(fieldName) { it == value }

    fun equalTo(fieldName: String, value: Int?) = condition(fieldName) { sameNumber(it, value) }

    fun beginsWith(fieldName: String, value: String) = condition(fieldName) { it is String && it.startsWith(value) }

    fun greaterThanOrEqualTo(fieldName: String, value: Long) = condition(fieldName) { it is Number && it.toLong() >= value }

    fun isNotNull(fieldName: String) = condition(fieldName) { it != null }

    fun `in`(fieldName: String, values: Array<out Int?>) = condition(fieldName) { v -> values.any { sameNumber(v, it) } }

    fun beginGroup() = token(Token.BEGIN_GROUP)

    fun endGroup() = token(Token.END_GROUP)

    fun or() = token(Token.OR)

    fun not() = token(Token.NOT)

    fun sort(fieldName: String, sortOrder: Sort): RealmQuery<E> = apply {
        sortField = fieldName
        this.sortOrder = sortOrder
    }

    fun findAll(): RealmResults<E> {
        store.adoptReachable()
        val parser = Parser()
        val matches = parser.disjunction()
        require(parser.atEnd()) { "Unbalanced beginGroup()/endGroup()" }
        val found = store.objects.filter { it.javaClass == clazz && matches(it) }.map { clazz.cast(it) }
        return RealmResults(sortField?.let { sortedBy(found, it, sortOrder) } ?: found)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    private enum class Token { BEGIN_GROUP, END_GROUP, OR, NOT }

    private fun token(token: Token): RealmQuery<E> = apply { tokens += token }

    private fun condition(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> = apply {
        val path = fieldName.split('.')
        tokens += { obj: Any -> valuesAt(obj, path).any(test) }
    }

    private fun valuesAt(value: Any?, path: List<String>): Sequence<Any?> = when {
        path.isEmpty() -> sequenceOf(value)
        value == null -> emptySequence()
        else -> when (val next = schemaOf(value.javaClass).field(path[0]).get(value)) {
            is List<*> -> next.asSequence().flatMap { valuesAt(it, path.drop(1)) }
            else -> valuesAt(next, path.drop(1))
        }
    }

    private fun sameNumber(a: Any?, b: Number?) = if (a is Number && b != null) a.toLong() == b.toLong() else a == b

    /** Reads the tokens as: disjunction = conjunction (OR conjunction)*, conjunction = factor*. */
    private inner class Parser {
        private var i = 0

        fun atEnd() = i == tokens.size

        fun disjunction(): (Any) -> Boolean {
            val terms = mutableListOf(conjunction())
            while (!atEnd() && tokens[i] == Token.OR) {
                i++
                terms += conjunction()
            }
            return { obj -> terms.any { it(obj) } }
        }

        private fun conjunction(): (Any) -> Boolean {
            val factors = mutableListOf<(Any) -> Boolean>()
            while (!atEnd() && tokens[i] != Token.OR && tokens[i] != Token.END_GROUP) factors += factor()
            return { obj -> factors.all { it(obj) } }
        }

        @Suppress("UNCHECKED_CAST")
        private fun factor(): (Any) -> Boolean = when (val token = tokens[i++]) {
            Token.NOT -> factor().let { negated -> { obj: Any -> !negated(obj) } }
            Token.BEGIN_GROUP -> disjunction().also { require(!atEnd() && tokens[i++] == Token.END_GROUP) { "Missing endGroup()" } }
            else -> token as (Any) -> Boolean
        }
    }
}
