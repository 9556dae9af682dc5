/*
 * Movie import failure that carries a name and its NrtMetadata.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import net.draratro.imagingedge.video.nrtmeta.NrtMetadata

class MovieTimeOverException(val name: String, val meta: NrtMetadata) : MovieImportException()
