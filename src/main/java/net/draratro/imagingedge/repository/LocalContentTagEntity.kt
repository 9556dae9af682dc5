/*
 * Stores a tag for Realm as an indexed, required string, and toString returns just that text.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.Required

open class LocalContentTagEntity : RealmObject() {
    @Index
    @Required
    lateinit var value: String

    override fun toString(): String {
        return value
    }
}
