/*
 * Names device platforms and parses them from any value by its toString, with a nullable lookup
 * and a throwing wrapper.
 */
package com.cymetor.shared.domain.model

enum class Platform(private val value: String) {
    ALBATROSS("ALBATROSS"),
    GEN_1_PLATFORM("GEN_1_PLATFORM"),
    GRIFFIN("GRIFFIN"),
    HUMMINGBIRD("HUMMINGBIRD"),
    MERLIN("MERLIN"),
    PUFFIN("PUFFIN"),
    UNDEFINED("UNDEFINED"),
    TERN("TERN"),
    RAVEN("RAVEN");

    override fun toString(): String = value

    companion object {

        fun fromOrNull(value: Any): Platform? {
            if (value is Platform) return value

            // Uppercases the input's text before matching, so "griffin" yields GRIFFIN; no match
            // gives null.
            return entries.firstOrNull { it.toString() == value.toString().uppercase() }
        }

        fun from(value: Any): Platform {
            fromOrNull(value)?.let { return it }

            throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
        }
    }
}
