/*
 * Parse error for unreadable manufacturer data, which it carries as non-null; a null scan record
 * prints as "null".
 */
package com.cymetor.ble.error

class InvalidManufacturerDataParseError(
    override val manufacturerData: String,
    scannedRecordBytes: String?,
    cause: Throwable? = null
) : ManufacturerDataParseError(
    manufacturerData,
    "Failed to parse Cymetor manufacturer data: <$manufacturerData>, scan record $scannedRecordBytes",
    cause
)
