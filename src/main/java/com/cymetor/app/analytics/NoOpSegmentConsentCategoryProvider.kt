/*
 * Consent provider that stores nothing: categories always come back empty, and setConsents always
 * reports no change.
 */
package com.cymetor.app.analytics

class NoOpSegmentConsentCategoryProvider : SegmentConsentCategoryProvider {
    override fun setCategoryList(categories: List<String>) {
        // nothing
    }

    override fun getCategories(): Map<String, Boolean> {
        return emptyMap()
    }

    override fun setConsents(consents: Map<String, Boolean>): Boolean {
        return false
    }
}
