/*
 * Two row kinds for the sharing list: data rows and label rows.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

enum class ViewHolderType {
    DATA,
    LABEL
}
