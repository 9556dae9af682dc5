/*
 * Represents a tag filter as a flat list of tokens and replays them onto a Realm query. The tokens
 * mirror RealmQuery's own group, not and or calls, so apply plays them back in order without
 * parsing. Tag tokens match tags.value or localTags.value, either exactly or by prefix.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmQuery

data class Query internal constructor(
    internal val items: List<Item>
) {

    /**
     * Because the class is sealed, the when in apply must cover every kind. The kinds that carry
     * no value are singletons.
     */
    internal sealed class Item {

        object BeginGroup : Item()

        object EndGroup : Item()

        object Not : Item()

        object Or : Item()

        class Tag(val value: String) : Item()

        class TagPrefix(val value: String) : Item()

        class LocalTag(val value: String) : Item()

        class LocalTagPrefix(val value: String) : Item()
    }
}

/**
 * Changes and returns the receiver, so it can sit inside a where chain. Realm joins adjacent
 * conditions that have no Or between them with AND.
 */
internal fun <E> RealmQuery<E>.apply(query: Query): RealmQuery<E> {
    query.items.forEach {
        when (it) {
            is Query.Item.BeginGroup -> beginGroup()
            is Query.Item.EndGroup -> endGroup()
            is Query.Item.Not -> not()
            is Query.Item.Or -> or()
            is Query.Item.Tag -> equalTo("tags.value", it.value)
            is Query.Item.TagPrefix -> beginsWith("tags.value", it.value)
            is Query.Item.LocalTag -> equalTo("localTags.value", it.value)
            is Query.Item.LocalTagPrefix -> beginsWith("localTags.value", it.value)
        }
    }
    return this
}
