/*
 * Builds a button_clicked tracking event from screen, category, label and variant, then appends
 * caller properties.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

/**
 * Map plus lets the caller's entries win on duplicate keys, so passing "label" to "X" replaces the
 * label argument.
 */
class ButtonClickedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val label: String,
    val variant: String?,
    properties: Map<String, Any?>
) : TrackingEvent(
    name = "button_clicked",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.LABEL.value to label,
        PropertyKey.VARIANT.value to variant,
    ) + properties
) {
    /**
     * No variant and no extra properties.
     */
    constructor(screenUrl: ScreenUrl, category: Category, label: String) :
            this(screenUrl, category, label, null, mapOf())

    /**
     * Extra properties without a variant.
     */
    constructor(screenUrl: ScreenUrl, category: Category, label: String, properties: Map<String, Any?>) :
            this(screenUrl, category, label, null, properties)
}
