package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
 * @param translations Translated texts by key.
 */
@Serializable
data class GetTranslationsResponse (

    val translations: Map<String, String>? = null

)
