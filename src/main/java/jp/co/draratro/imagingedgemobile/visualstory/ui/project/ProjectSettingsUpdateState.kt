/*
 * Outcome of a settings update; only SUCCEEDED_ALL lets the settings screen close.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

enum class ProjectSettingsUpdateState {
    NO_SUCCEEDED,
    SUCCEEDED_PARTIALLY,
    SUCCEEDED_ALL
}
