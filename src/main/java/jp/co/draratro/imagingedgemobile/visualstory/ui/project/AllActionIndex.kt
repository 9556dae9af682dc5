/*
 * A two-valued selector naming an include case and an exclude case.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

enum class AllActionIndex {
    INCLUDE,
    EXCLUDE
}
