/*
 * Error when the data is under 6 bytes; the size goes into the message.
 */
package com.cymetor.ble.error

class ShortSerialNumberParseError(
    manufacturerDataSize: Int,
    cause: Throwable? = null
) : BleError("The binary data size ($manufacturerDataSize) is smaller than 6 bytes.", cause)
