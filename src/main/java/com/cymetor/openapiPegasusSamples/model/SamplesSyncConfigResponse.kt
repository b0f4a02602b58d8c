/*
 * Holds a kotlinx.serialization sync configuration: a generation type, a start value and an upload
 * batch size.
 */
package com.cymetor.openapiPegasusSamples.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SamplesSyncConfigResponse(
    val configType: ConfigType,
    val start: Long,
    val uploadBatchSize: Long,
) {
    /**
     * Each constant is encoded and decoded as its SerialName text, GEN2 or GEN3.
     */
    @Serializable
    enum class ConfigType(val value: String) {@SerialName(value = "GEN2") GEN2("GEN2"),
        @SerialName(value = "GEN3") GEN3("GEN3"),;
    }
}
