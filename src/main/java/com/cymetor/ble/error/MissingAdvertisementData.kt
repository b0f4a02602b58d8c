/*
 * Error for a scan with no advertisement data; the message embeds the scan record.
 */
package com.cymetor.ble.error

class MissingAdvertisementData(
    cause: Throwable? = null,
    scannedRecordBytes: String?,
) : BleError(
    "Missing advertisement data, scan record $scannedRecordBytes",
    cause
)
