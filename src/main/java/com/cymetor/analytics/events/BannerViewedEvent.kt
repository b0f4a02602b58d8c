/*
 * Builds a banner_viewed tracking event carrying the screen path, category label and variant under
 * their PropertyKey strings.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

class BannerViewedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val variant: String?
) : TrackingEvent(
    name = "banner_viewed",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.VARIANT.value to variant
    )
) {
    /**
     * Passes null for variant, so the properties map still contains the variant key, with a null
     * value.
     */
    constructor(screenUrl: ScreenUrl, category: Category) :
            this(
                screenUrl,
                category,
                null
            )
}
