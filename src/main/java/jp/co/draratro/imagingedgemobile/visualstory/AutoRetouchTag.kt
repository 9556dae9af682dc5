/*
 * Converts an AutoRetouchSetting to and from text of the form "enable,path" or "disable,path"
 * under the tag name "retouchparam". deserialize rejects anything that does not match.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.TagPrefix

object AutoRetouchTag : TagPrefix<AutoRetouchSetting> {
    override val name = "retouchparam"
    private const val ENABLE = "enable"
    private const val DISABLE = "disable"

    override fun serialize(value: AutoRetouchSetting): String {
        // Only the first comma separates the flag from the path, so the path may contain commas.
        return (if (value.isEnable) ENABLE else DISABLE) + "," + value.path
    }

    override fun deserialize(str: String): AutoRetouchSetting {
        // With limit = 2, "enable,a,b" yields ["enable", "a,b"], so the path keeps its commas.
        val list = str.split(",", limit = 2)
        // A string with no comma yields one element and is rejected here.
        if (list.size != 2) {
            throw Exception("Bad format $name tag : $str")
        }
        val isEnable: Boolean = when (list[0]) {
            ENABLE -> {
                true
            }
            DISABLE -> {
                false
            }
            else -> {
                // Flags are case sensitive, so "Enable,x" also throws.
                throw Exception("Bad format $name tag : $str")
            }
        }
        val path = list[1]
        return AutoRetouchSetting(isEnable, path)
    }
}
