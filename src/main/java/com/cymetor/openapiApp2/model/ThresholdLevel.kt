/*
 * Lists threshold levels whose serial names and toString output both equal the constant's name,
 * with companion helpers that convert to and from loosely typed values.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: HIGH,LOW,NORMAL,LOW_WARN,HIGH_WARN,UNKNOWN
 */
@Serializable
enum class ThresholdLevel (val value: String){
    @SerialName(value = "HIGH") HIGH("HIGH"),
    @SerialName(value = "LOW") LOW("LOW"),
    @SerialName(value = "NORMAL") NORMAL("NORMAL"),
    @SerialName(value = "LOW_WARN") LOW_WARN("LOW_WARN"),
    @SerialName(value = "HIGH_WARN") HIGH_WARN("HIGH_WARN"),
    @SerialName(value = "UNKNOWN") UNKNOWN("UNKNOWN");

    override fun toString(): String {
         return value
      }

    companion object {
      /**
       * Gives the level's string form only for a ThresholdLevel; any other input, including null,
       * gives null.
       */
      fun encode(data: Any?): kotlin.String? = kotlin.run { if (data is ThresholdLevel) "$data" else null }

      fun decode(data: Any?): ThresholdLevel? = kotlin.run {
      if(data != null) {
          // Both sides are lowercased, so matching ignores case: "high_warn" decodes to HIGH_WARN,
          // and input that matches no constant gives null.
          val dataStr = data.toString().lowercase()

          values().firstOrNull { type ->

              data == type || dataStr == type.toString().lowercase()
          }
      } else null
    }
}
}
