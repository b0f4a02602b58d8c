package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* &lt;h3&gt;ISO language code&lt;/h3&gt;
* &lt;ul&gt;
* &lt;li&gt;EN for English&lt;/li&gt;
* &lt;li&gt;DE for German&lt;/li&gt;
* &lt;/ul&gt;
* Values: en,de
*/
@Serializable
enum class LanguageCode(val value: kotlin.String){

    @SerialName(value = "en")
    EN("en"),
    @SerialName(value = "de")
    DE("de");

    /**
     * toString gives the lowercase value, not the constant name: EN gives "en".
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
        * Get the String representation of a LanguageCode. Used for serialization.
        *
        * @param data: the LanguageCode.
        * @return the String representation, or null if data is not a LanguageCode.
        */
        fun encode(data : Any?) : kotlin.String? {
            return if (data is com.cymetor.openapiApp.model.LanguageCode) return data.toString()
            else null
        }

        /**
        * Create a LanguageCode out of a value. Used for deserialization.
        * This function is case-insensitive.
        *
        * @param data: the value.
        * @return a LanguageCode, or null if the value is invalid.
        */
        fun decode(data : Any?): com.cymetor.openapiApp.model.LanguageCode? {
            if (data != null) {
                // "EN", "En" and "en" all lowercase to "en" and decode to EN.
                val caseInsensitiveData = data.toString().lowercase()

                LanguageCode.values().forEach {
                    // The identity check first lets a LanguageCode instance pass straight through.
                    if (data == it) return it
                    else if (caseInsensitiveData == it.toString().lowercase()) return it
                }
            }

            // Unknown codes such as "fr", and null input, give null rather than an exception.
            return null
        }
    }
}
