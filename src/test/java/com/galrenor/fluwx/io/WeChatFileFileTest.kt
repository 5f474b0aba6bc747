/*
 * Uses one WeChatFileFile over a temp file and reads it twice through runBlocking, since
 * readByteArray suspends. The second read happens after the delete, so the bytes must not be kept
 * from the first read.
 */
package com.galrenor.fluwx.io

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A file's bytes, empty once it is gone; only a File is accepted. */
class WeChatFileFileTest {
    @Test
    fun readsBytesThenEmptyWhenGoneAndRefusesNonFile() {
        val file = File.createTempFile("wechat", ".bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val shared = WeChatFileFile(file, ".bin")
        assertArrayEquals(byteArrayOf(1, 2, 3), runBlocking { shared.readByteArray() })
        file.delete()
        assertArrayEquals(ByteArray(0), runBlocking { shared.readByteArray() })
        assertThrows(IllegalArgumentException::class.java) { WeChatFileFile(file.path, ".bin") }
    }
}
