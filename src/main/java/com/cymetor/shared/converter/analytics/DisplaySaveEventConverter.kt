/*
 * Builds the display save analytics event from the list of chosen preview options.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.DisplaySaveEvent
import com.cymetor.shared.converter.asDisplaySaveEventSensor
import com.cymetor.shared.domain.model.DisplayPreviewOption

fun List<DisplayPreviewOption>.asDisplaySaveEvent(): DisplaySaveEvent {
    // Options whose sensor type has no event equivalent are dropped. List order is kept, and an
    // empty list gives an event with no sensors.
    return this.mapNotNull { displayPreviewOption ->
        displayPreviewOption.sensorType.asDisplaySaveEventSensor()
    }.let { sensorList ->
        DisplaySaveEvent(sensorList)
    }
}
