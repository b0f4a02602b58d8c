/*
 * Backs FileRepository with a java.io.File; uri is kept as given, while size and existence are
 * read live from the file.
 */
package com.cymetor.shared.storage

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class FileRepositoryImpl constructor(
    private val file: File,
    override val uri: String,
) : FileRepository {
    override val size
        get() = file.length()

    override fun appendBytes(bytes: ByteArray) {
        file.appendBytes(bytes)
    }

    /**
     * A missing or unreadable file yields Failure carrying the exception message, which may be
     * null.
     */
    override fun readBytes(): ReadByteArray = try {
        FileInputStream(file).use {
            ReadByteArray.Success(it.readBytes())
        }
    } catch (e: IOException) {
        ReadByteArray.Failure(e.message)
    }

    override fun exists(): Boolean = file.exists()
}
