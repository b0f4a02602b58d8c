/*
 * Enumerates the three sensor kinds that can be calibrating.
 */
package com.cymetor.shared.domain.model

public enum class CalibratingSensorType {
    CO2,
    RADON,
    VOC
}
