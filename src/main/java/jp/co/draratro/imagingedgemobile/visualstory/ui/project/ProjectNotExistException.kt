package jp.co.draratro.imagingedgemobile.visualstory.ui.project

/**
 * Thrown when the project does not exist.
 */
class ProjectNotExistException : Exception()
