/*
 * Defines analytics categories whose string form is a display label, and looks them up from
 * arbitrary values.
 */
package com.cymetor.analytics.data

enum class Category(private val value: String) {
    REFERRAL("Referral"),
    INSIGHTS("Insights"),
    INSIGHTS_RADON("Radon Insights"),
    CONSENTS("Consents");

    override fun toString() = value

    companion object {
        fun fromOrNull(value: Any) =
            if (value is Category) {
                value
            } else {
                val stringValue = value.toString()
                	.uppercase()
                // Compares against display labels, not constant names: "radon insights" finds
                // INSIGHTS_RADON, but "INSIGHTS_RADON" yields null.
                values().firstOrNull { it.toString().uppercase() == stringValue }
            }

        fun from(value: Any) = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
