/*
 * Declares string constants for metadata directory names that are visible only inside this file.
 */
package net.draratro.imagingedge.repository

private const val DIRECTORY_EXIF_IFD0 = "exif_ifd0"

private const val DIRECTORY_MAKER_NOTE = "sony_maker_note"

private const val MP4_NRT_METADATA = "mp4_nrt_metadata"
