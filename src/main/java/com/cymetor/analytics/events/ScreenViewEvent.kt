/*
 * Builds the screen_view tracking event; screen_url is placed first, so a same-named key in
 * properties overrides it.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

open class ScreenViewEvent(
    val screenUrl: ScreenUrl,
    properties: Map<String, Any?>
) : TrackingEvent(
    name = "screen_view",
    properties = mapOf(PropertyKey.SCREEN_URL.value to screenUrl.toString()) +
            properties
) {

    /**
     * Screen views with no extra properties.
     */
    constructor(screenUrl: ScreenUrl) : this(screenUrl, mapOf())
}
