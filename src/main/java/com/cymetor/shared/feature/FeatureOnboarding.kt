package com.cymetor.shared.feature

enum class FeatureOnboarding(private val value: String) {
    AIR_PURIFIER_INTRODUCTION("AIR_PURIFIER_INTRODUCTION"),
    POLLEN_INTRODUCTION("POLLEN_INTRODUCTION"),
    RADON_INTRODUCTION("RADON_INTRODUCTION"),
    ;

    /**
     * fromOrNull compares against this string, not the enum name.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        const val INITIAL_VERSION = 1L

        /**
         * Find a matching [FeatureOnboarding] enum for the given [value].
         *
         * @param value The given [value] to find a matching [FeatureOnboarding] enum
         * @return A [FeatureOnboarding] enum that matches the given [value]. Otherwise throws an [IllegalArgumentException] if no match can be found
         */
        fun from(value: Any): FeatureOnboarding {
            return requireNotNull(fromOrNull(value)) {
                "Unable to find a matching enum for value \"$value\"."
            }
        }

        /**
         * Find a matching [FeatureOnboarding] enum for the given [value].
         *
         * @param value The given [value] to find a matching [FeatureOnboarding] enum
         * @return A [FeatureOnboarding] enum that matches the given [value]. Otherwise null if no match can be found
         */
        fun fromOrNull(value: Any): FeatureOnboarding? {
            // An enum instance passes straight through; anything else is matched by its
            // toString().
            return when (value) {
                is FeatureOnboarding -> value
                else -> {
                    val stringValue = value.toString().uppercase()
                    // Input is uppercased before comparison, so "pollen_introduction" matches
                    // POLLEN_INTRODUCTION; an entry whose value has lowercase letters could never
                    // be found.
                    entries.find { it.toString() == stringValue }
                }
            }
        }
    }
}
