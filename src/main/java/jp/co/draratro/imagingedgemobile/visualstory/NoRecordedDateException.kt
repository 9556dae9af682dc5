/*
 * Image import failure that carries no extra data.
 */
package jp.co.draratro.imagingedgemobile.visualstory

class NoRecordedDateException : ImageImportException()
