/*
 * Wraps a local File as a WeChatFile whose bytes are read on the IO dispatcher. The constructor
 * rejects any source that is not a File, so readByteArray can rely on internalSource being set.
 */
package com.galrenor.fluwx.io

import com.galrenor.fluwx.source.WeChatFile
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.BufferedSource
import okio.buffer
import okio.source

class WeChatFileFile(
    override val source: Any,
    override val suffix: String
) : WeChatFile {
    override suspend fun readByteArray(): ByteArray = withContext(Dispatchers.IO) {
        var ins: BufferedSource? = null
        try {
            // The file is opened inside the try, so a missing file reaches the catch and the
            // finally while ins is still null.
            ins = internalSource.source().buffer()
            return@withContext ins.readByteArray()
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
        } finally {
            ins?.close()
        }
        // a missing or unreadable file yields an empty array
        return@withContext ByteArray(0)
    }

    private var internalSource: File

    init {
        if (source is File) {
            internalSource = source
        } else {
            throw IllegalArgumentException("source should be File but it's ${source.javaClass.name}")
        }
    }
}
