/*
 * Onboarding choice of pollen, radon or both, where each entry's string form is the text used for
 * parsing.
 */
package com.cymetor.shared.ui.screen.insights

enum class OnboardingType(
    private val value: String,
) {
    POLLEN("POLLEN"),
    RADON("RADON"),
    BOTH("BOTH");

    override fun toString(): String {
        return value
    }

    companion object {
        fun fromOrNull(value: Any): OnboardingType? = when (value) {
            is OnboardingType -> value
            else -> {
                // Any non-enum value is matched by its uppercased string, so "pollen" gives
                // POLLEN; no match gives null, which from() turns into IllegalArgumentException.
                val normalizedValue = value.toString().uppercase()
                entries.find { "$it" == normalizedValue }
            }
        }

        fun from(value: Any): OnboardingType = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
