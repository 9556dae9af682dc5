/*
 * Sealed root of movie import failures, so its subclasses are declared in this package.
 */
package jp.co.draratro.imagingedgemobile.visualstory

sealed class MovieImportException : Exception()
