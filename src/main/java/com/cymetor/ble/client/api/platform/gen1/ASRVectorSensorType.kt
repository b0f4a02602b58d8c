/*
 * Lists five sensor kinds, one constant each, in fixed declaration order.
 */
package com.cymetor.ble.client.api.platform.gen1

enum class ASRVectorSensorType {
    RADON_24H_AVG,
    RADON_LT_AVERAGE,
    TEMPERATURE_CELSIUS,
    HUMIDITY,
    WAVE_STATUS
}
