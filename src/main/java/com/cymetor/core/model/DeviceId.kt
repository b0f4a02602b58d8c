/*
 * Wraps a device identifier whose serialNumber defaults to value.
 */
package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
class DeviceId(val value: String, val serialNumber: String = value) {
    override fun equals(other: Any?): Boolean {
        // Matches another DeviceId or a String by value alone, and serialNumber is ignored.
        return  ((other is DeviceId) && (other.value == this.value)) || ((other is String) && (other == this.value))
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
