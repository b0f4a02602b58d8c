/*
 * Adds a category to a screen_view event by placing it ahead of the caller's properties before
 * ScreenViewEvent adds the screen path.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

/**
 * Caller entries override category on a clash.
 */
class ScreenViewCategoryEvent(
    screenUrl: ScreenUrl,
    val category: Category,
    properties: Map<String, Any?>
) : ScreenViewEvent(
    screenUrl = screenUrl,
    properties = mapOf(PropertyKey.CATEGORY.value to category.toString()) +
            properties
) {

    constructor(screenUrl: ScreenUrl, category: Category) : this(screenUrl, category, mapOf())
}
