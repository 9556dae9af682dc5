/*
 * Exposes a file's existence check as a suspending function; the coroutine scope argument is
 * ignored.
 */
package net.draratro.imagingedge.repository

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ImagingEdgeRepositoryFileExists(private val file: File) : suspend (CoroutineScope) -> Boolean {

  override suspend fun invoke(scope: CoroutineScope): Boolean = this.file.exists()
}
