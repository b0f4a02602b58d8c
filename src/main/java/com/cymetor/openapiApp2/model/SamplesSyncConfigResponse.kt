package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* @param configType  Sync configuration type: GEN2 or GEN3.
* @param start  Start time.
*/


@Serializable
data class SamplesSyncConfigResponse (
    @SerialName(value = "configType") val configType: ConfigType,
    @SerialName(value = "start") val start: Long
) {

    /**
    * Sync configuration type.
    *
    * Values: GEN2,GEN3
    */
    @Serializable
    enum class ConfigType(val value: String) {
        /**
         * Serial names fix the JSON strings. An unlisted configType fails decoding, because the
         * field is non-null and has no default.
         */
        @SerialName(value = "GEN2") GEN2("GEN2"),
        @SerialName(value = "GEN3") GEN3("GEN3");
    }
}
