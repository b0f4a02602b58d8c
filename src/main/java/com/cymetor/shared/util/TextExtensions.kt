/*
 * Adds string helpers for null-tolerant capitalization and for appending URL-encoded query
 * parameters to a base URL.
 */
package com.cymetor.shared.util

import com.eygraber.uri.UriCodec

/**
 * Lowercases first, so "hELLO" becomes "Hello", and null stays null.
 */
fun String?.capitalize(): String? = this?.lowercase()?.replaceFirstChar { it.titlecase() }

fun String.withQueryString(args: Map<String, Any>): String {
    // Starts with '&' when a query already exists, e.g. "a?x=1" plus y=2 gives "a?x=1&y=2".
    var separator: Char = if (this.contains('?')) '&' else '?'
    val result = StringBuilder(this)
    for ((key, value) in args) {
        val trimmedKey = key.trim()
        // Blank keys or values are dropped, so the separator changes only after something is
        // appended.
        if (trimmedKey.isEmpty()) continue

        val trimmedValue = value.toString().trim()
        if (trimmedValue.isEmpty()) continue

        result.append(separator)
        result.append(UriCodec.encode(trimmedKey))
        result.append('=')
        result.append(UriCodec.encode(trimmedValue))

        separator = '&'
    }
    return result.toString()
}
