/*
 * Three-level quality rating scale, ordered from POOR up to GOOD.
 */
package com.cymetor.lib.sensortype.enums

enum class RangeRating{ POOR, FAIR, GOOD }
