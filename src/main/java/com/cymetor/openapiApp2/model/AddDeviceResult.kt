/*
 * Lists the possible add-device outcomes, each read and written by kotlinx.serialization under a
 * SerialName that equals the constant's own name. The companion converts untyped values: encode
 * turns an instance into its string, and decode matches any value back to a constant without
 * regard to case.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The result of the add-device procedure. 
 *
 * Values: SUCCESS,NO_ACCESS_TO_LOCATION,INVALID_MAC_ADDRESS,CHECK_CODE_MUST_BE_INCLUDED,INVALID_CHECK_CODE,DEVICE_ALREADY_REGISTERED,NOT_CONSUMER_DEVICE,MESSAGE_BROADCAST_FAILED,NOT_SUPPORTED_DEVICE
 */
        @Serializable
        enum class AddDeviceResult(val value: kotlin.String) {
            
                
                @SerialName(value = "SUCCESS")
                SUCCESS("SUCCESS"),
            
                
                @SerialName(value = "NO_ACCESS_TO_LOCATION")
                NO_ACCESS_TO_LOCATION("NO_ACCESS_TO_LOCATION"),
            
                
                @SerialName(value = "INVALID_MAC_ADDRESS")
                INVALID_MAC_ADDRESS("INVALID_MAC_ADDRESS"),
            
                
                @SerialName(value = "CHECK_CODE_MUST_BE_INCLUDED")
                CHECK_CODE_MUST_BE_INCLUDED("CHECK_CODE_MUST_BE_INCLUDED"),
            
                
                @SerialName(value = "INVALID_CHECK_CODE")
                INVALID_CHECK_CODE("INVALID_CHECK_CODE"),
            
                
                @SerialName(value = "DEVICE_ALREADY_REGISTERED")
                DEVICE_ALREADY_REGISTERED("DEVICE_ALREADY_REGISTERED"),
            
                
                @SerialName(value = "NOT_CONSUMER_DEVICE")
                NOT_CONSUMER_DEVICE("NOT_CONSUMER_DEVICE"),
            
                
                @SerialName(value = "MESSAGE_BROADCAST_FAILED")
                MESSAGE_BROADCAST_FAILED("MESSAGE_BROADCAST_FAILED"),
            
                
                @SerialName(value = "NOT_SUPPORTED_DEVICE")
                NOT_SUPPORTED_DEVICE("NOT_SUPPORTED_DEVICE");

                /**
                 * Returns the wire string, so encode and decode's comparison use the same text as
                 * serialization.
                 */
                override fun toString(): kotlin.String =  value

                
            companion object{
                /**
                 * Anything that is not an AddDeviceResult, including null or a plain string,
                 * encodes to null.
                 */
                fun encode(data : Any?) = if (data is AddDeviceResult) data.toString() else null
                fun decode(data : Any?) : AddDeviceResult? {
                    data?.let {
                        // Lowercasing both sides makes matching case-insensitive:
                        // decode("invalid_check_code") gives INVALID_CHECK_CODE.
                        val dataId = data.toString().lowercase()
                        for (id in entries) {
                            id.toString().lowercase().let {
                                // A constant passed in matches itself directly; otherwise the
                                // first entry in declaration order whose lowercased string equals
                                // the input is returned.
                                if (data == id || dataId == it) return id
                            }
                        }
                    }
                    // Null input, or text matching no constant such as "FAILED", yields null
                    // rather than an exception.
                    return null
                }
            }
        }
