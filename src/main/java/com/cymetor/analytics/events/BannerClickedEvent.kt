/*
 * Builds a banner_clicked tracking event whose properties hold the screen path, category label and
 * optional variant.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

data class BannerClickedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val variant: String?
) : TrackingEvent(
    name = "banner_clicked",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.VARIANT.value to variant
    )
) {
    /**
     * Leaves variant null, which is still stored in the map under the variant key.
     */
    constructor(screenUrl: ScreenUrl, category: Category) :
            this(screenUrl, category, null)
}
