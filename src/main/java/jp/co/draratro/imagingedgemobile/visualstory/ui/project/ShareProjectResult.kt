/*
 * Two outcomes of sharing a project: success or failure.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

enum class ShareProjectResult {
    SUCCESS,
    Failed
}
