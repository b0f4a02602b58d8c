package com.cymetor.shared.domain.model

class DeviceId private constructor(private val value: String) {
    override fun toString() = value

    /**
     * Hashes like the raw id string, consistent with equals accepting a String.
     */
    override fun hashCode() = toString().hashCode()

    // A DeviceId also equals a plain String holding the same id.
    override fun equals(other: Any?): Boolean {
        return (other is DeviceId && other.value == value) || (other is String && other == value)
    }

    companion object {
        /**
         * Both factories keep the string unchanged, so serialNumber returns even a cloud id.
         */
        fun fromSerialNumber(serial: String) = DeviceId(serial)
        fun fromCloudId(id: String) = DeviceId(id)
    }

    val serialNumber: String = value
}
