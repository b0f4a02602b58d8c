/*
 * Error for absent Cymetor manufacturer data; it passes null as manufacturerData and puts the
 * advertisement data in the message.
 */
package com.cymetor.ble.error

class MissingManufacturerDataParseError(
    cause: Throwable? = null,
    advertisementData: String?,
    scannedRecordBytes: String?,
) : ManufacturerDataParseError(
    null,
    "Missing Cymetor manufacturer data. Advertisement data $advertisementData and scan record $scannedRecordBytes",
    cause
)
