/*
 * Declares the single supported locale, serialized as "en_US", with a companion that converts it
 * to and from untyped values.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's locale.
 *
 * Values: EN_US
 */
        @Serializable
        enum class AppLocale(val value: kotlin.String) {
            
                
                @SerialName(value = "en_US")
                EN_US("en_US");

                override fun toString(): kotlin.String =  value

                
            companion object{
                /**
                 * Only an AppLocale encodes; every other input gives null.
                 */
                fun encode(data : Any?) = if (data is AppLocale) data.toString() else null
                fun decode(data : Any?) : AppLocale? {
                    data?.let {
                        val dataId = data.toString().lowercase()
                        for (id in entries) {
                            id.toString().lowercase().let {
                                // Matching ignores case, so "EN_US" and "en_us" both decode to
                                // EN_US; anything else, or null, returns null.
                                if (data == id || dataId == it) return id
                            }
                        }
                    }
                    return null
                }
            }
        }
