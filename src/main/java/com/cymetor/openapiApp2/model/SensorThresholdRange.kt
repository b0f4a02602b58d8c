package com.cymetor.openapiApp2.model

/**
 * A threshold range of a sensor: from, to and its rating.
 */
typealias SensorThresholdRange = ThresholdRange
