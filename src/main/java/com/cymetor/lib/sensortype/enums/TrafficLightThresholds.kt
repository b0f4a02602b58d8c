/*
 * Min and max bounds, typed as Number so integer or decimal limits fit.
 */
package com.cymetor.lib.sensortype.enums

data class TrafficLightThresholds(val min: Number, val max: Number)
