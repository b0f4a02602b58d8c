package com.segment.analytics.kotlin.destinations.consent

/**
 * Exposes consent categories by name, each mapped to whether permission is granted.
 */
interface ConsentCategoryProvider {
    /**
     * A map of consent categories and their permission state
     */
    fun getCategories(): Map<String, Boolean>

    /**
     * Update the stored category list with the latest category values.
     *
     * @param categories A List of the latest category values.
     */
    fun setCategoryList(categories: List<String>)
}
