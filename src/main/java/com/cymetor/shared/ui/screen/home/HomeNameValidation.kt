/*
 * Accepts a home name of 1 to 100 characters with no leading or trailing whitespace.
 */
package com.cymetor.shared.ui.screen.home

fun isValidHomeName(name: String): Boolean {
    val first = name.firstOrNull() ?: return false
    val last = name.lastOrNull() ?: return false
    if (first.isWhitespace() || last.isWhitespace()) return false
    return name.length in 1..100
}
