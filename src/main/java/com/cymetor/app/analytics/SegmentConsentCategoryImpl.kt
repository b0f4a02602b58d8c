/*
 * Keeps the last consent map in memory and returns it as the categories; the category list is
 * ignored.
 */
package com.cymetor.app.analytics

class SegmentConsentCategoryImpl : SegmentConsentCategoryProvider {

    private var consents: Map<String, Boolean> = emptyMap()

    override fun setCategoryList(categories: List<String>) {
        // nothing
    }

    override fun getCategories(): Map<String, Boolean> = consents

    override fun setConsents(consents: Map<String, Boolean>): Boolean {
        // Map equality compares contents, so passing mapOf("a" to true) twice returns true, then
        // false.
        if (this.consents == consents) {
            return false
        }

        this.consents = consents
        return true
    }
}
