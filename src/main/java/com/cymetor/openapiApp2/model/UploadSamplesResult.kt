package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * code list: <ul> <li>`SUCCESS`</li> </ul> 
 *
 * Values: SUCCESS
 */
@Serializable
enum class UploadSamplesResult (val value: kotlin.String) {

    @SerialName(value = "SUCCESS") SUCCESS("SUCCESS");

    /**
     * Returns the API value instead of the enum constant name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is UploadSamplesResult) "$data" else null

        /**
         * Returns a valid [UploadSamplesResult] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): UploadSamplesResult? = data?.let {
          // Comparison ignores case: "success" decodes to SUCCESS, and unknown text or null gives
          // null.
          val normalizedData = "${it}".lowercase()
          // Enum instances match by identity; other values compare through their string form.
          values().firstOrNull { value ->
            it === value || normalizedData == "${value}".lowercase()
          }
        }
    }
}
