/*
 * Lists the three outcomes a project deletion can report.
 */
package jp.co.draratro.imagingedgemobile.visualstory

enum class DeleteProjectResult {
    Success,
    MaintenanceException,
    NetworkNotConnect
}
