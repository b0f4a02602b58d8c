package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Information regarding consenting to a specific data and privacy notice. */
@Serializable

data class ConsentUpdate (

    @SerialName(value = "type") val type: DataAndPrivacyOptInType,

    @SerialName(value = "checked") val checked: kotlin.Boolean,

    @SerialName(value = "textLocale") val textLocale: AppLocale,

    @SerialName(value = "text") val text: kotlin.String

)
