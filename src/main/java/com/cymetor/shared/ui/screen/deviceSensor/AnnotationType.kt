/*
 * Three annotation kinds: a segment's start, its end, or both.
 */
package com.cymetor.shared.ui.screen.deviceSensor

enum class AnnotationType {
    SEGMENT_START, SEGMENT_END, SEGMENT_START_END
}
