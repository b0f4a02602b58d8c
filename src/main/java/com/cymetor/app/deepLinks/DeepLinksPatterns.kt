/*
 * Deep-link URI prefixes for the device sensor and sleep details screens.
 */
package com.cymetor.app.deepLinks

const val DEVICE_SENSOR_URI = "cymetor://device/sensor/"
const val SLEEP_DETAILS_URI = "cymetor://sleep/details/"
