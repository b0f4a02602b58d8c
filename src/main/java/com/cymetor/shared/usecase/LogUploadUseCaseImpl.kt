package com.cymetor.shared.usecase

import java.io.File
import java.io.FileInputStream

internal suspend fun readFile(path: String): String {
    val stringBuilder = java.lang.StringBuilder()
    val fileInputStream = FileInputStream(File(path))
    fileInputStream.use { fis ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var n: Int
        // Reading stops at end of file (-1) and also on a zero-byte read.
        while ((fis.read(buffer).also { n = it }) > 0) {
            // A short read fills only n bytes; copying them keeps stale bytes from the previous
            // read out of the text.
            if (buffer.size > n) {
                val subBuffer = ByteArray(n)
                System.arraycopy(buffer, 0, subBuffer, 0, n)
                stringBuilder.append(String(subBuffer))
            } else {
                stringBuilder.append(String(buffer))
            }
        }
    }
    return stringBuilder.toString()
}
