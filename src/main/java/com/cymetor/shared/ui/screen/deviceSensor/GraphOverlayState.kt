/*
 * Lists the overlay states a graph can show. Because the interface is sealed, a when over it can
 * cover every case without an else branch.
 */
package com.cymetor.shared.ui.screen.deviceSensor

sealed interface GraphOverlayState {
    data object Loading : GraphOverlayState
    data object Error : GraphOverlayState
    data class NoVisibleData(val canShowAvailableData: Boolean) : GraphOverlayState

    /** Sensor in calibration. */
    data class SensorCalibrating(val daysLeft: Int) : GraphOverlayState
    data object EmptySegment : GraphOverlayState
}
