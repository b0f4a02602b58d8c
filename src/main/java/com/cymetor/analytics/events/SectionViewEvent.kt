/*
 * Builds the section_view tracking event from a screen URL, a category and a label, all sent as
 * string properties.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

/**
 * Open for subclassing. Extras are merged with map plus, so an extra key that equals a fixed key
 * overrides that key's value.
 */
open class SectionViewEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val label: String,
    properties: Map<String, Any> = mapOf()
) : TrackingEvent(
    name = "section_view",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.LABEL.value to label
    ) + properties
)
