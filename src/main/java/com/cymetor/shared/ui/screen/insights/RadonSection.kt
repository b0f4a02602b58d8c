/*
 * Identifiers for the radon screen sections; each entry's string equals its name.
 */
package com.cymetor.shared.ui.screen.insights

enum class RadonSection(
    private val value: String,
) {
    LONG_TERM_AVERAGE("LONG_TERM_AVERAGE"),
    RECENT_TRENDS("RECENT_TRENDS"),
    LEARN_AND_EXPLORE("LEARN_AND_EXPLORE");

    override fun toString(): String {
        return value
    }
}
