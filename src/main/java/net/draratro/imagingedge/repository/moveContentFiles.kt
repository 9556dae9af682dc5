package net.draratro.imagingedge.repository

import java.io.File

/** Moves the [thumbnail400] and [proxy] files to their target paths */
internal fun moveContentFiles(
    thumbnail400: File,
    thumbPath: File,
    proxy: File,
    proxyPath: File,
): File {
    // Existing targets are overwritten; only the proxy's resulting file is returned.
    thumbnail400.moveTo(target = thumbPath, overwrite = true)
    return proxy.moveTo(target = proxyPath, overwrite = true)
}
