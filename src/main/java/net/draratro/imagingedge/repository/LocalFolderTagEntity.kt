/*
 * A tag stored in Realm as a single indexed, required string, which toString returns unchanged.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.Required

open class LocalFolderTagEntity : RealmObject() {

    @Index
    @Required
    lateinit var value: String

    override fun toString(): String = value
}
