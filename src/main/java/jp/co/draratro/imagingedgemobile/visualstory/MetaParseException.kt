/*
 * Movie import failure that carries only a name string.
 */
package jp.co.draratro.imagingedgemobile.visualstory

class MetaParseException(val name: String) : MovieImportException()
