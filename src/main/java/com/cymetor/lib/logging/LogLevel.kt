package com.cymetor.lib.logging

/**
 * Severity of a log entry, from the least to the most severe, so levels compare by priority.
 */
enum class LogLevel(val emoticon: String) {
    INFO("ℹ️"),
    WARNING("⚠️"),
    ERROR("❌"),
    CRASH("💥"),
}
