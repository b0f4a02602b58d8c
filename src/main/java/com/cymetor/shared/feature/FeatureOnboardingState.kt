package com.cymetor.shared.feature

/**
 * The value is the lowercase form returned by toString, and decode matches against it.
 */
enum class FeatureOnboardingState(private val value: String) {
    /**
     * The feature has not yet been presented to the customer.
     */
    NOT_PRESENTED("not_presented"),

    /**
     * The feature is currently being presented to the customer.
     */
    PRESENTING("presenting"),

    /**
     * The feature has already been presented to the customer (and
     * was acknowledged).
     */
    PRESENTED("presented"),

    /**
     * The feature has already been presented to the customer (in the past)
     * and was acknowledged; however, changes to the feature (since last time)
     * dictate the need  to re-present the feature. This is the only special
     * state; app does not need to handle this state specifically, rather it is
     * used to abstract away the distinction between having presented the
     * feature before and whether there is a value persisted in [KeyValueStorage].
     */
    PREVIOUSLY_PRESENTED("previously_presented");

    companion object {
        /**
         * Attempts to decode the provided [data] as one of the available states.
         *
         * Should decoding fail, returns null.
         *
         * @param data Any object whose string representation is assumed to be a
         *             [FeatureOnboardingState].
         *
         * @return The resolved [FeatureOnboardingState].
         */
        fun decode(data: Any?): FeatureOnboardingState? {
            // Matching ignores case, so "PRESENTED" and "presented" both resolve. Passing a state
            // itself matches by identity. Null or unknown input yields null.
            val value = data?.toString()?.lowercase()
            return values().firstOrNull {
                data === it || value == it.toString().lowercase()
            }
        }
    }

    override fun toString(): String {
        return value
    }

    /**
     * Should the feature be presented in this state?
     */
    val shouldPresent: Boolean
        get() = isNotPresented() || PREVIOUSLY_PRESENTED == this

    /**
     * Is the feature in the "not yet presented" state?
     */
    fun isNotPresented(): Boolean {
        return NOT_PRESENTED == this
    }

    /**
     * Has the feature been presented in this state?
     *
     * Note: the inclusion of the [PREVIOUSLY_PRESENTED] state in this function is
     * purely to allow proxying app-layer calls onto the persistence layer.
     * If a feature is in the [PREVIOUSLY_PRESENTED] state, yet had
     * [FeatureOnboardingState.isPresented()] called on it, this method will always
     * return true.
     */
    fun isPresented(): Boolean {
        // PREVIOUSLY_PRESENTED is both presented and due for presenting (shouldPresent).
        // PRESENTING is neither.
        return PRESENTED == this || PREVIOUSLY_PRESENTED == this
    }
}
