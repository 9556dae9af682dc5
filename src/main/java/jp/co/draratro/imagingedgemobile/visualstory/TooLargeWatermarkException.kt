/*
 * A plain Exception subclass with an optional message and no other state.
 */
package jp.co.draratro.imagingedgemobile.visualstory

class TooLargeWatermarkException(message: String? = null) : Exception(message)
