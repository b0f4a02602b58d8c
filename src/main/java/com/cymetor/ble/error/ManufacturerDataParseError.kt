/*
 * Open parent of manufacturer-data errors; manufacturerData is null when the data was absent.
 */
package com.cymetor.ble.error

open class ManufacturerDataParseError(open val manufacturerData: String?, message: String, cause: Throwable? = null):
    BleError(message, cause)
