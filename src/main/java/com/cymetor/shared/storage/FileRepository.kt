/*
 * Appendable, wholly readable file with URI, size and existence check.
 */
package com.cymetor.shared.storage

interface FileRepository {
    val uri: String
    val size: Long
    fun appendBytes(bytes: ByteArray)
    fun readBytes(): ReadByteArray
    fun exists(): Boolean
}
