/*
 * Eleven insight kinds; their declaration order sets each constant's ordinal.
 */
package com.cymetor.shared.domain.model

enum class InsightType {
    CO2,
    HUMIDITY,
    LIGHT,
    NOISE,
    OUTDOOR_TEMP,
    PM25,
    PRESSURE,
    QR,
    RADON_SHORT_TERM_AVG,
    TEMP,
    VOC,
}
