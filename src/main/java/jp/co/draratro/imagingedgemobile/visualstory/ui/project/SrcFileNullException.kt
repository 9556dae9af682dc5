/*
 * Thrown when a content's proxy resource is not available as a file.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

class SrcFileNullException: Exception()
