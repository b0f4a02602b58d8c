/*
 * Builds a list_item_clicked tracking event from the screen path, category label and item label;
 * unlike the button event it takes no variant or extra properties.
 */
package com.cymetor.analytics.events

import com.cymetor.analytics.TrackingEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.PropertyKey
import com.cymetor.analytics.data.ScreenUrl

data class ListItemClickedEvent(
    val screenUrl: ScreenUrl,
    val category: Category,
    val label: String
) : TrackingEvent(
    name = "list_item_clicked",
    properties = mapOf(
        PropertyKey.SCREEN_URL.value to screenUrl.toString(),
        PropertyKey.CATEGORY.value to category.toString(),
        PropertyKey.LABEL.value to label,
    )
)
