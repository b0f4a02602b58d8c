/*
 * Serializable response holding one required list of feature properties, with no default.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class GetFeaturesResponse (
    val features: List<FeatureProperties>
)
