/*
 * Error for a Cymetor device whose instrument type is not handled; the message includes the serial
 * number, manufacturer data and scan record.
 */
package com.cymetor.ble.error

class UnsupportedInstrumentType(
    override val manufacturerData: String,
    serialNumber: Long,
    scannedRecordBytes: String?,
    cause: Throwable? = null
) : ManufacturerDataParseError(
    manufacturerData,
    "Unsupported Cymetor device with S/N:$serialNumber manufacturer data: <$manufacturerData>, scan record $scannedRecordBytes",
    cause
)
