/*
 * Implements the log file tree with java.io files: directory creation, sizes, positioned writes,
 * appends, creation, deletion and recursive listings. Every call that changes a file holds one
 * lock per instance, so writes made through the same instance don't interleave. The suspend
 * functions block their thread while they work.
 */
package com.cymetor.lib.logging.platform

import com.cymetor.lib.logging.LogDate
import com.cymetor.lib.logging.ifAfter
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

internal class PlatformFileInputOutputImpl : PlatformFileInputOutput {
    private val writeLock = Object()

    override val pathSeparator = File.separatorChar

    /**
     * Returns whether the path ends up as a directory, so a directory that already existed counts
     * as success even when mkdirs creates nothing.
     */
    override suspend fun mkdirs(path: String): Boolean {
        val file = File(path)
        file.mkdirs()
        return file.isDirectory
    }

    override suspend fun size(path: String) = File(path).length()

    override suspend fun write(path: String, position: Long, contents: String) {
        synchronized(writeLock) {
            RandomAccessFile(File(path), "rw").use { stream ->
                stream.channel.let { channel ->
                    val size = channel.size()
                    // Negative positions count back from the end and are clamped to 0..size: with
                    // a size of 100, -10 gives 90 and 500 gives 100.
                    val fileOffset = position.relativeToSize(size)
                    channel.position(fileOffset)
                    // The text is encoded as UTF-8, and the file is not truncated, so older bytes
                    // past the written range remain.
                    stream.write(contents.toByteArray())
                }
            }
        }
    }

    override suspend fun append(path: String, contents: String) {
        synchronized(writeLock) {
            FileOutputStream(File(path), true).use { stream ->
                stream.write(contents.toByteArray())
            }
        }
    }

    override suspend fun ensure(path: String) {
        synchronized(writeLock) {
            File(path).createNewFile()
        }
    }

    override suspend fun delete(path: String) {
        synchronized(writeLock) {
            File(path).delete()
        }
    }

    override suspend fun of(path: String): Collection<String> =
        filesImpl(path, null)

    override suspend fun of(path: String, date: LogDate): Collection<String> =
        filesImpl(path, date)

    private fun filesImpl(path: String, date: LogDate?): Collection<String> =
        File(path).walkTopDown().mapNotNull { file ->
            val canonical = file.canonicalPath
            if (file.isDirectory || canonical.isBlank()) {
                return@mapNotNull null
            }

            canonical.takeIf {
                file.name.ifAfter(date)
            }
        }.toList()

    override fun toString() = "Android"
}
