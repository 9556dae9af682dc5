/*
 * Roots a sealed family of image import exceptions, so a when over its subclasses can be
 * exhaustive.
 */
package jp.co.draratro.imagingedgemobile.visualstory

sealed class ImageImportException : Exception()
