/*
 * Builds a banner_closed tracking event from the screen path, category label and variant; the
 * class is open for subclassing.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

open class BannerClosedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val variant: String?
) : TrackingEvent(
    name = "banner_closed",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.VARIANT.value to variant
    )
) {
    /**
     * Shorthand for banners without a variant; the variant key maps to null.
     */
    constructor(screenUrl: ScreenUrl, category: Category) :
            this(screenUrl, category, null)
}
