/*
 * Wraps each focus sensor as either available, holding a value, or unavailable, holding only its
 * type, and orders them so that unavailable sensors sort first.
 */
package com.cymetor.shared.ui.screen.focuses.focusDetails

import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue

sealed interface FocusSensorState : Comparable<FocusSensorState> {

    val sensorType: SensorType

    data class Available(val sensorValue: SensorValue): FocusSensorState {
        override val sensorType: SensorType
            get() = sensorValue.sensorType

        /**
         * Only the variant is compared, never the type or value, so entries of the same variant
         * tie and a stable sort keeps their order.
         */
        override fun compareTo(other: FocusSensorState): Int =
            when (other) {
                is Available -> 0
                is Unavailable -> 1
            }
    }

    data class Unavailable(override val sensorType: SensorType): FocusSensorState {
        override fun compareTo(other: FocusSensorState): Int =
            when (other) {
                is Available -> -1
                is Unavailable -> 0
            }
    }
}
