package com.cymetor.openapiApp2.model

@kotlinx.serialization.Serializable
/**
 * the reason of the failure.
 *
 * Values: BAD_REQUEST
 */
@Suppress("EXTERNAL_CLASS_EXTENDS_INTERFACE", "NESTED_CLASS_IN_EXTERNAL_INTERFACE_WARNING", "NESTED_CLASS_IN_EXTERNAL_INTERFACE")
enum class ProductionAppVersionsFailureReason(val value: kotlin.String) {

    /**
     * Keep the serial name and value equal, since encode writes value and decode compares against
     * it.
     */
    @kotlinx.serialization.SerialName(value = "BAD_REQUEST") BAD_REQUEST("BAD_REQUEST");

    /**
     * Returns the actual value defined for this entry instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is ProductionAppVersionsFailureReason) "$data" else null

        /**
         * Returns a valid [ProductionAppVersionsFailureReason] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): ProductionAppVersionsFailureReason? = data?.let {
          val normalizedData = "$it".lowercase()
          // Matches the entry itself or its value ignoring case, so "bad_request" gives
          // BAD_REQUEST and anything else gives null.
          values().firstOrNull{ value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
