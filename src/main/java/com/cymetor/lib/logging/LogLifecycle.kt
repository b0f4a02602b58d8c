package com.cymetor.lib.logging

/**
 * Lifecycle states a screen reports through [Logger.log].
 */
enum class LogLifecycle {
    CREATED,
    RESUMED,
    PAUSED,
    DESTROYED,
}
