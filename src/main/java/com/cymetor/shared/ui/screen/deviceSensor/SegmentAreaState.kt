/*
 * Four states for a segment area, with NONE as an explicit value instead of null.
 */
package com.cymetor.shared.ui.screen.deviceSensor

enum class SegmentAreaState {
    UNAVAILABLE,
    COLLECTING,
    COLLECTED,
    NONE
}
