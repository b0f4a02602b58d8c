/*
 * Converts between consent cache states and their lowercase strings; fromOrNull returns an enum
 * value as it is, matches other input by its lowercased string, and otherwise yields null.
 */
package com.cymetor.shared.cache

internal enum class ConsentsCacheState(private val value: String) {
    STORED("stored"),
    CLEARED("cleared"),
    ;

    override fun toString() = value

    companion object {
        fun fromOrNull(value: Any?): ConsentsCacheState? {
            if (value == null) return null
            if (value is ConsentsCacheState) return value
            return entries.firstOrNull { it.toString() == value.toString().lowercase() }
        }
    }
}
