/*
 * Adds to Segment's consent provider a setter that reports whether consents changed.
 */
package com.cymetor.app.analytics

import com.segment.analytics.kotlin.destinations.consent.ConsentCategoryProvider

interface SegmentConsentCategoryProvider : ConsentCategoryProvider {

    fun setConsents(consents: Map<String, Boolean>): Boolean
}
