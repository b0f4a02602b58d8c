package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status information of an error response.
 *
 * @param family Family of the HTTP status code.
 * @param statusCode The status codes.
 * @param reasonPhrase A reason phrase describing why a specific status code was thrown.
 */
@Serializable
data class GetErrors304ResponseStatusInfo (

    val family: Family? = null,

    /* The status codes. */
    val statusCode: Int? = null,

    /* A reason phrase describing why a specific status code was thrown. */
    val reasonPhrase: String? = null

) {

    /**
     * Family of the HTTP status code.
     *
     * Values: INFORMATIONAL,SUCCESSFUL,REDIRECTION,CLIENT_ERROR,SERVER_ERROR,OTHER
     */
    @Serializable
    enum class Family(val value: kotlin.String) {
        /**
         * Each SerialName is the JSON text, and value repeats it so code can read the wire form
         * without the serializer. Renaming a constant keeps the wire form only while both strings
         * stay the same.
         */
        @SerialName(value = "INFORMATIONAL") INFORMATIONAL("INFORMATIONAL"),
        @SerialName(value = "SUCCESSFUL") SUCCESSFUL("SUCCESSFUL"),
        @SerialName(value = "REDIRECTION") REDIRECTION("REDIRECTION"),
        @SerialName(value = "CLIENT_ERROR") CLIENT_ERROR("CLIENT_ERROR"),
        @SerialName(value = "SERVER_ERROR") SERVER_ERROR("SERVER_ERROR"),
        @SerialName(value = "OTHER") OTHER("OTHER")
    }

}
