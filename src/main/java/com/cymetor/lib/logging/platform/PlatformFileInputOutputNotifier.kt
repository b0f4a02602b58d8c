/*
 * Callbacks for log files opening or closing, and for invalid log folders.
 */
package com.cymetor.lib.logging.platform

interface PlatformFileInputOutputNotifier {
    fun onLogFileOpened(path: String)

    fun onLogFileClosed(path: String)

    fun onLogFolderInvalid(path: String)
}
