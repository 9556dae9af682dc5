/*
 * Lists three format choices for filtering: Photo, Movie and MovieShotmark.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

enum class Format { Photo, Movie, MovieShotmark }
