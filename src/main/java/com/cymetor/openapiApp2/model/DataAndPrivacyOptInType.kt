/*
 * Lists the data and privacy opt-in choices, each holding the string used for it when serialized.
 * The companion helpers convert between constants and those strings.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DataAndPrivacyOptInType(val value: String) {
    SEND_EXCLUSIVE_OFFERS_NEWS_AND_TIPS(value = "SEND_EXCLUSIVE_OFFERS_NEWS_AND_TIPS"),
    @SerialName(value = "PUT_IN_CONTACT_WITH_TRUSTED_3RD_PARTY") PUT_IN_CONTACT_WITH_TRUSTED_3_RD_PARTY(value = "PUT_IN_CONTACT_WITH_TRUSTED_3RD_PARTY"),
    WEEKLY_AIR_REPORT(value = "WEEKLY_AIR_REPORT"),
    IDENTIFIED_USER_TRACKING(value = "IDENTIFIED_USER_TRACKING");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if(data is DataAndPrivacyOptInType) data.toString() else null
        fun decode(data: Any?): DataAndPrivacyOptInType? = data?.let {
            // Both sides are lowercased before comparing, so "weekly_air_report" decodes to
            // WEEKLY_AIR_REPORT. Null input or no match gives null.
            val upperCase = data.toString().lowercase()
            values().find { data == it || upperCase == it.toString().lowercase()}
        }
    }
}
