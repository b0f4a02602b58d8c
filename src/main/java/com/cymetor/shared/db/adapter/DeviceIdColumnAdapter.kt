/*
 * Converts device identifiers to and from the text stored in SQLDelight columns.
 */
package com.cymetor.shared.db.adapter

import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.ColumnAdapter

class DeviceIdColumnAdapter : ColumnAdapter<DeviceId, String> {
    /**
     * A round trip works only if the toString output from encode is text that fromSerialNumber
     * accepts.
     */
    override fun decode(databaseValue: String) =
        DeviceId.fromSerialNumber(databaseValue)

    override fun encode(value: DeviceId) = value.toString()
}
