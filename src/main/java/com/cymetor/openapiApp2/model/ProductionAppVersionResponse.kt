/*
 * Maps JSON carrying an app version, its store link and whether the update is mandatory.
 */
package com.cymetor.openapiApp2.model

/**
 * No property has a default, so decoding fails if any key is missing.
 */
@kotlinx.serialization.Serializable
data class ProductionAppVersionResponse (

    @kotlinx.serialization.SerialName(value="isMandatoryUpdate")
    val isMandatoryUpdate: kotlin.Boolean,

    @kotlinx.serialization.SerialName(value="storeLink")
    val storeLink: kotlin.String,

    @kotlinx.serialization.SerialName(value="version")
    val version: kotlin.String

)
