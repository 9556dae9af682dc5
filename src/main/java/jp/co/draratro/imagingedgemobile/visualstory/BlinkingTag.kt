package jp.co.draratro.imagingedgemobile.visualstory

/**
 * Boolean tag named "blinking", stored as "1" or "0".
 */
object BlinkingTag : BooleanTag("blinking")
