/*
 * Lists ascending and descending updated-date orders, each holding a lowercase string in value.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
enum class SortOrder(val value: String) {
    UPDATED_DATE_ASC("updated_date_asc"),
    UPDATED_DATE_DESC("updated_date_desc"),
}
