package com.cymetor.lib.logging.platform

import com.cymetor.lib.logging.LogDate

/**
 * Allows for listing the content of a directory.
 */
interface PlatformDirectoryListing {
    /**
     * List all files in the directory, and its sub-directories, whose names are after a date.
     *
     * All the files are returned using canonical paths.
     *
     * @param path the starting directory for the listing.
     * @param date discard any files whose names are not after this date.
     * @return a collection of canonical file paths.
     */
    suspend fun of(path: String, date: LogDate): Collection<String>

    /**
     * List all files in the directory, and its sub-directories.
     *
     * All the files are returned using canonical paths.
     *
     * @param path the starting directory for the listing.
     * @return a collection of canonical file paths.
     */
    suspend fun of(path: String): Collection<String>
}
