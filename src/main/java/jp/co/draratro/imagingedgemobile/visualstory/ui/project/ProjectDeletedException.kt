/*
 * Carries no message or cause; only its type distinguishes it when caught.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

class ProjectDeletedException : Exception()
