package com.cymetor.ble.client.api.platform.gen1

/**
 * The five sensors use indices 0, 2, 3, 4 and 5. Index 1 is unused.
 */
private const val NUMBER_OF_SENSORS = 5
//Gen1 sensor indices
private const val RADON_SHORT_TERM_IDX = 0 //index of radon 24h avg sensor
private const val RADON_LONG_TERM_IDX = 2 //index of radon long term avg sensor
private const val TEMPERATURE_IDX = 3 //index of temperature sensor
private const val HUMIDITY_IDX = 4 //index of humidity sensor
private const val WAVE_STATUS_INFO_IDX = 5 //index of sensors status bits
