/*
 * Holds a locale description decoded from or encoded to JSON with kotlinx.serialization. Each
 * property is bound to the JSON key named in its @SerialName and is nullable, so any field can be
 * absent or null. Three fields hold sets of strings rather than single values.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable


/**
 * Because every property defaults to null, decoding accepts an object that lacks any of these
 * keys. Under default Json settings, encoding leaves out properties still equal to that default.
 */
@Serializable

data class GetErrors304ResponseLanguage (

    @SerialName(value = "language")
    val language: kotlin.String? = null,

    @SerialName(value = "script")
    val script: kotlin.String? = null,

    @SerialName(value = "variant")
    val variant: kotlin.String? = null,

    @SerialName(value = "displayName")
    val displayName: kotlin.String? = null,

    @SerialName(value = "country")
    val country: kotlin.String? = null,

    @SerialName(value = "unicodeLocaleAttributes")
    val unicodeLocaleAttributes: kotlin.collections.Set<kotlin.String>? = null,

    @SerialName(value = "unicodeLocaleKeys")
    val unicodeLocaleKeys: kotlin.collections.Set<kotlin.String>? = null,

    @SerialName(value = "displayLanguage")
    val displayLanguage: kotlin.String? = null,

    @SerialName(value = "displayScript")
    val displayScript: kotlin.String? = null,

    @SerialName(value = "displayCountry")
    val displayCountry: kotlin.String? = null,

    @SerialName(value = "displayVariant")
    val displayVariant: kotlin.String? = null,

    @SerialName(value = "extensionKeys")
    val extensionKeys: kotlin.collections.Set<kotlin.String>? = null,

    @SerialName(value = "iso3Language")
    val iso3Language: kotlin.String? = null,

    @SerialName(value = "iso3Country")
    val iso3Country: kotlin.String? = null

)
