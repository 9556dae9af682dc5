/*
 * Collects query tokens through a small DSL and turns them into a Query. Each call appends one
 * token, in call order. group wraps a block in begin and end tokens. build wraps the whole
 * non-empty list in one more group, so its ORs stay inside when the query is joined with other
 * conditions.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.emptyTag
import net.draratro.imagingedge.tagOf

class QueryBuilder {

    private val items = mutableListOf<Query.Item>()

    fun beginGroup() {
        items.add(Query.Item.BeginGroup)
    }

    fun endGroup() {
        items.add(Query.Item.EndGroup)
    }

    fun group(block: QueryBuilder.() -> Unit) {
        beginGroup()
        // The block runs against this same builder, so its tokens land between the two group
        // tokens.
        this.apply(block)
        endGroup()
    }

    fun not() {
        items.add(Query.Item.Not)
    }

    fun or() {
        items.add(Query.Item.Or)
    }

    fun <T> containsTag(prefix: TagPrefix<T>, value: T) {
        items.add(Query.Item.Tag(tagOf(prefix, value)))
    }

    /**
     * With no value, the token matches every tag whose value begins with prefix.emptyTag.
     */
    fun <T> containsTag(prefix: TagPrefix<T>) {
        items.add(Query.Item.TagPrefix(prefix.emptyTag))
    }

    fun <T> containsLocalTag(prefix: TagPrefix<T>, value: T) {
        items.add(Query.Item.LocalTag(tagOf(prefix, value)))
    }

    fun <T> containsLocalTag(prefix: TagPrefix<T>) {
        items.add(Query.Item.LocalTagPrefix(prefix.emptyTag))
    }

    fun build(): Query {
        // Non-empty queries are wrapped in a single group
        return when {
            // For example, the tokens [Tag a, Or, Tag b] become [Begin, Tag a, Or, Tag b, End]. An
            // empty builder yields an empty Query, which adds no condition.
            items.isEmpty() -> Query(listOf())
            else -> Query(listOf(Query.Item.BeginGroup) + items + listOf(Query.Item.EndGroup))
        }
    }
}
