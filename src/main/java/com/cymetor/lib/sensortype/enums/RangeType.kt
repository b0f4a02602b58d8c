/*
 * Five-step range scale, declared in order from LOWEST to HIGHEST.
 */
package com.cymetor.lib.sensortype.enums

enum class RangeType { LOWEST, LOW, MID, HIGH, HIGHEST }
