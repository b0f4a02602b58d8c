/*
 * Holds a RangeRating with optional from and to bounds; either may be null.
 */
package com.cymetor.lib.sensortype

import com.cymetor.lib.sensortype.enums.RangeRating

data class ThresholdRange(val from: Number? = null, val to: Number? = null, val rating: RangeRating)
