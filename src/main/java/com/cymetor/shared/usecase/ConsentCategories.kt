/*
 * Lists consent categories, each pairing a label with its default granted state; only STATISTICS
 * defaults to true.
 */
package com.cymetor.shared.usecase

enum class ConsentCategories(val category: String, val defaultValue: Boolean) {
    MARKETING("Marketing", false),
    PERSONALIZATION("Personalization", false),
    PREFERENCES("Preferences", false),
    STATISTICS("Statitics", true),
    TRACKING_TEST("trackingTest", false),
    LEADS("Leads", false);

    /**
     * Printing an entry yields its label, not the constant name.
     */
    override fun toString(): String = category
}
