/*
 * An ImageImportException subtype with no message or fields, so callers tell it apart only by
 * type.
 */
package jp.co.draratro.imagingedgemobile.visualstory

class TooLongFileNameException : ImageImportException()
