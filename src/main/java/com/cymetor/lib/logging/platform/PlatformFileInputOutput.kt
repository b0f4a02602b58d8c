package com.cymetor.lib.logging.platform

/**
 * Allows for manipulating a tree of files.
 */
interface PlatformFileInputOutput: PlatformDirectoryListing {
    /**
     * Separator used when building canonical paths.
     */
    val pathSeparator: Char

    /**
     * Ensures the whole path exists.
     *
     * Every missing part of the [path] should be created as a directory
     * until reaching the terminal node. If the path exists but its last
     * part is not a directory, the method should return `false`.
     *
     * @param path the path to ensure exists.
     */
    suspend fun mkdirs(path: String): Boolean

    /**
     * @param path path to the file whose size is to be returned.
     * @return size of a file in bytes, `0` if the file doesn't exist.
     */
    suspend fun size(path: String): Long

    /**
     * Writes data to a file.
     *
     * @param path path to the file to write to.
     * @param position offset in the file to write starting from.
     * Use `=0` to start from the beginning of the file.
     * Use `>0` to start from `position`th byte.
     * Use `<0` to start from file's size - `abs(position)`th byte.
     * @param contents data to write to the file.
     */
    suspend fun write(path: String, position: Long, contents: String)

    /**
     * Creates the file if it doesn't exist, and appends data to it.
     *
     * @param path path to the file to write to.
     * @param contents data to write to the file.
     */
    suspend fun append(path: String, contents: String)

    /**
     * Ensure that the specified [path] represents a file.
     *
     * @param path the path to an existing, or new, file.
     */
    suspend fun ensure(path: String)

    /**
     * Delete the file specified by [path].
     */
    suspend fun delete(path: String)
}
