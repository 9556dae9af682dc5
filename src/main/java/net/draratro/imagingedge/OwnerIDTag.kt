/*
 * Maps UserID values to plain strings and back, under the tag name owner_id.
 */
package net.draratro.imagingedge

object OwnerIDTag : TagPrefix<UserID> {
    override val name: String = "owner_id"
    override fun deserialize(str: String): UserID = UserID(str)
    override fun serialize(value: UserID): String = value.value
}
