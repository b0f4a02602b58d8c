/*
 * Logger kinds whose toString yields the lowercase value, not the constant name.
 */
package com.cymetor.shared

enum class LoggerName(private val value: String) {
    FILE("file"),
    FIREBASE("firebase"),
    MOCK("mock"),
    PRINTER("printer");

    override fun toString(): String {
        return value
    }
}
