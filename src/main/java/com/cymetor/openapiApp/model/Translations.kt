/*
 * Serializable wrapper for a string-to-string translations map, null when the input omits the
 * field.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class Translations(
    val translations: Map<String, String>? = null
)
