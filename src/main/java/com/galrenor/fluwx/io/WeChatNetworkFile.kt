/*
 * Downloads a URL, given as a String, with a plain GET on the IO dispatcher and returns the body
 * bytes. A non-success status, a missing body or an IOException gives an empty array instead. The
 * constructor rejects any source that is not a String.
 */
package com.galrenor.fluwx.io

import android.util.Log
import com.galrenor.fluwx.source.WeChatFile
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

private class WeChatNetworkFile(
    override val source: Any,
    override val suffix: String
) : WeChatFile {
    override suspend fun readByteArray(): ByteArray = withContext(Dispatchers.IO) {
        // A new client is built on every call, so no connection state is shared between reads.
        val okHttpClient = OkHttpClient.Builder().build()
        val request = Request.Builder().url(internalSource).get().build()
        return@withContext try {
            val response = okHttpClient.newCall(request).execute()
            val body = response.body
            if (response.isSuccessful && body != null) {
                body.bytes()
            } else {
                // On failure the response is closed here, since no body read takes place to
                // release it.
                response.close()
                ByteArray(0)
            }
        } catch (e: IOException) {
            Log.w("Fluwx", "reading file from $internalSource failed")
            ByteArray(0)
        }
    }

    private var internalSource: String

    init {
        if (source is String) {
            internalSource = source
        } else {
            throw IllegalArgumentException("source should be String but it's ${source.javaClass.name}")
        }
    }
}
