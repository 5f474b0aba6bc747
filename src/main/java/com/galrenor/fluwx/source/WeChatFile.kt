/*
 * Abstracts a file that has a source of any type and a suffix, and whose bytes are read by a
 * suspending call.
 */
package com.galrenor.fluwx.source

/**
 * A file to share: its source (a File, a URL string, ...), its suffix, and how its bytes are read.
 */
interface WeChatFile {
    val source: Any
    val suffix: String

    suspend fun readByteArray(): ByteArray
}
