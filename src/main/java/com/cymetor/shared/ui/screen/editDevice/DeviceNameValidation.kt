/*
 * Accepts 1 to 100 characters with no leading or trailing whitespace; an empty name fails.
 */
package com.cymetor.shared.ui.screen.editDevice

internal fun isValidDeviceName(name: String): Boolean = name.firstOrNull()?.let { first ->
    name.lastOrNull()?.let { last ->
        !first.isWhitespace() && !last.isWhitespace() && name.length in 1..100
    }
} ?: false
