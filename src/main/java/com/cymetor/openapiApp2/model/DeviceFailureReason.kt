package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reason why a device could not be assigned to a location
 */
@Serializable
enum class DeviceFailureReason(val value: String) {
    /** 
     * Not possible to update other devices than the devices owned by the organization
     */
    @SerialName(value = "NOT_OWNED_BY_THIS_ACCOUNT")
    NOT_OWNED_BY_THIS_ACCOUNT(value = "NOT_OWNED_BY_THIS_ACCOUNT"),

    /** 
     * An unknown error occoured while updating device
     */
    @SerialName(value = "MESSAGE_BROADCAST_FAILED")
    MESSAGE_BROADCAST_FAILED(value = "MESSAGE_BROADCAST_FAILED"),

    /** 
     * User is not allowed to update the location where the device is to be added
     */
    @SerialName(value = "NO_ACCESS_TO_LOCATION")
    NO_ACCESS_TO_LOCATION(value = "NO_ACCESS_TO_LOCATION"),

    /** 
     * Given serial number is not a valid MAC address
     */
    @SerialName(value = "INVALID_MAC_ADDRESS")
    INVALID_MAC_ADDRESS(value = "INVALID_MAC_ADDRESS"),

    /** 
     * Only when trying to assign one device to a location: A check code is required
     */
    @SerialName(value = "CHECK_CODE_MUST_BE_INCLUDED")
    CHECK_CODE_MUST_BE_INCLUDED(value = "CHECK_CODE_MUST_BE_INCLUDED"),

    /** 
     * Only when trying to assign one device to a location: Expects the check code to correspond with the last 4 digits of the device MAC address
     */
    @SerialName(value = "INVALID_CHECK_CODE")
    INVALID_CHECK_CODE(value = "INVALID_CHECK_CODE"),

    /** 
     * Device is already registered to your account
     */
    @SerialName(value = "DEVICE_ALREADY_REGISTERED")
    DEVICE_ALREADY_REGISTERED(value = "DEVICE_ALREADY_REGISTERED"),

    /** 
     * Reserved serial number
     */
    @SerialName(value = "NOT_CONSUMER_DEVICE")
    NOT_CONSUMER_DEVICE(value = "NOT_CONSUMER_DEVICE"),

    /** 
     * An error occured while updating device
     */
    @SerialName(value = "UNKNOWN_ERROR")
    UNKNOWN_ERROR(value = "UNKNOWN_ERROR");

    /**
     * Keeps the string form equal to the serial name, which encode and decode both rely on.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Anything that is not a DeviceFailureReason encodes to null, including a string that
         * already equals a value.
         */
        fun encode(data: Any?): kotlin.String? = if (data is DeviceFailureReason) "$data" else null

        /**
         * Returns null for null input and for input that matches no entry. Comparison is
         * case-insensitive against toString, so "invalid_check_code" decodes to
         * INVALID_CHECK_CODE, and an enum instance matches itself.
         */
        fun decode(data: Any?): DeviceFailureReason? = data?.let {
            val normalizedInput = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedInput == "$value".lowercase()
            }
        }
    }
}
