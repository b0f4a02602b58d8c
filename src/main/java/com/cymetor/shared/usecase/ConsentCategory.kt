package com.cymetor.shared.usecase

/**
 * Each consent category pairs the name that toString returns with a default value. Only STATISTICS
 * defaults to true.
 */
enum class ConsentCategory(val category: String, val defaultValue: Boolean) {
    MARKETING("Marketing", false),
    PERSONALIZATION("Personalization", false),
    PREFERENCES("Preferences", false),
    STATISTICS("Statistics", true),
    TRACKING_TEST("trackingTest", false),
    LEADS("Leads", false);

    override fun toString(): String = category
}
