/*
 * Builds the section_viewed tracking event, sending the label and the screen URL as properties,
 * plus any extras.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

/**
 * Extras are merged last, so a duplicate key takes the caller's value over the label or the screen
 * URL.
 */
class SectionViewedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val label: String,
    properties: Map<String, Any> = mapOf()
) : TrackingEvent(
    name = "section_viewed",
    properties = mapOf(
        PropertyKey.LABEL.value to label,
        PropertyKey.SCREEN_URL.value to screenUrl.toString()
    ) + properties
)
