/*
 * Enum of MIME types whose toString yields the raw type string.
 */
package com.cymetor.app.ui.util

enum class ContentMimeType(private val value: String) {
    TEXT_PLAIN("text/plain");

    override fun toString() = value
}
