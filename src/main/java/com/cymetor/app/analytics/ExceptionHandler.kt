package com.cymetor.app.analytics

import android.os.Process
import kotlin.system.exitProcess

/*
 * Custom implementation of uncaughtException handling with the intent of making
 * it easier to intercept uncaught exceptions through a callback function.
 */
internal class ExceptionHandler private constructor(
    private val onUncaughtException: (throwable: Throwable) -> Unit
) : Thread.UncaughtExceptionHandler {

    /**
     * Read before init registers this handler, so it holds the previous handler to chain to.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        // The callback runs first, before the previous handler can end the process.
        onUncaughtException(error)

        // Fallback to default crash handling if set, otherwise 'brutally' kill process
        defaultHandler?.let {
            it.uncaughtException(thread, error)
        } ?: killProcessAndExit()
    }

    private fun killProcessAndExit() {
        try {
            // Waits SLEEP_TIMEOUT_MS before the forced kill; an interrupt only cuts the wait
            // short.
            Thread.sleep(SLEEP_TIMEOUT_MS.toLong())
        } catch (e: InterruptedException) {
            // Ignored
        }

        Process.killProcess(Process.myPid())
        exitProcess(ABNORMAL_TERMINATION_STATUS_CODE)
    }

    companion object {

        private var instance: ExceptionHandler? = null

        /**
         * Only the first call installs a handler; callbacks passed later are ignored.
         */
        fun init(callback: (throwable: Throwable) -> Unit) {
            synchronized(ExceptionHandler::class.java) {
                if (instance == null) {
                    instance = ExceptionHandler(callback)
                }
            }
        }
    }
}
