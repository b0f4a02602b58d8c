/*
 * Maps how a graph marker was deselected, by marker or by card, one-to-one onto the analytics
 * event trigger; the exhaustive when must cover every value.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceSensorGraphPointDeselectEvent
import com.cymetor.shared.domain.model.GraphMarkerDeselectionTrigger

fun GraphMarkerDeselectionTrigger.asDeviceSensorGraphPointDeselectEventTrigger(): DeviceSensorGraphPointDeselectEvent.Trigger =
    when (this) {
        GraphMarkerDeselectionTrigger.MARKER -> DeviceSensorGraphPointDeselectEvent.Trigger.MARKER
        GraphMarkerDeselectionTrigger.CARD -> DeviceSensorGraphPointDeselectEvent.Trigger.CARD
    }
