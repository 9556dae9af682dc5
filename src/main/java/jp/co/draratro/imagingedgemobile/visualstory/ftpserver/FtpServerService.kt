package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import java.io.File
import kotlin.io.path.extension

/**
 * The extension match ignores case; a file with no extension never matches.
 */
private fun File.isSonyRaw() = setOf("ARW").contains(toPath().extension.uppercase())
private fun File.isWav() = setOf("WAV").contains(toPath().extension.uppercase())
