/*
 * Lists the chip kinds that a ChipAndVersion can name, each serialized under its constant name,
 * with encode and decode helpers for untyped values.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Chip(val value: String) {

    @SerialName(value = "MSP") MSP("MSP"),

    @SerialName(value = "BLE") BLE("BLE"),

    @SerialName(value = "SUB") SUB("SUB"),

    @SerialName(value = "ST") ST("ST"),

    @SerialName(value = "WIFI") WIFI("WIFI"),

    @SerialName(value = "BUNDLE_INFO") BUNDLE_INFO("BUNDLE_INFO"),

    @SerialName(value = "SCREENS") SCREENS("SCREENS");

                /**
                 * decode compares against this string, so changing a value also changes which
                 * inputs it accepts.
                 */
                override fun toString(): kotlin.String =  value

                
            companion object{
                fun encode(data : Any?) = if (data is Chip) data.toString() else null
                fun decode(data : Any?) : Chip? {
                    data?.let {
                        val dataId = data.toString().lowercase()
                        for (id in entries) {
                            id.toString().lowercase().let {
                                // Case is ignored here: decode("wifi") and decode("Wifi") both
                                // return WIFI, while null or unknown text returns null.
                                if (data == id || dataId == it) return id
                            }
                        }
                    }
                    return null
                }
            }
        }
