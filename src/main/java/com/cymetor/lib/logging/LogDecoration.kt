package com.cymetor.lib.logging

/**
 * Text put around the lifecycle changes a [Logger] logs; with [isEnabled] false they are logged bare.
 */
class LogDecoration(val prefix: String, val suffix: String, val isEnabled: Boolean) {
    fun decorate(text: String): String = if (isEnabled) "$prefix$text$suffix" else text
}
