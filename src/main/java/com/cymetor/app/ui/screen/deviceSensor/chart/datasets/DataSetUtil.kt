/*
 * Both value types share one x axis, where each timestamp becomes its whole epoch seconds as a
 * Float.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValue

internal fun SegmentSensorValue.asChartXValue() = timestamp.epochSeconds.toFloat()
internal fun SparklineSensorValue.asChartXValue() = timestamp.epochSeconds.toFloat()
