/*
 * Realm-stored record holding one indexed, non-null tag string, which toString returns unchanged.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.Required

open class FolderTagEntity : RealmObject() {
    @Index
    @Required
    lateinit var value: String

    /**
     * Throws if called before value is assigned, since lateinit reads fail while uninitialized.
     */
    override fun toString(): String {
        return value
    }
}
