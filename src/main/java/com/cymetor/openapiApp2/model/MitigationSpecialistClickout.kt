/*
 * Serializable wrapper holding the single URL string of a specialist clickout.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class MitigationSpecialistClickout(
    val url: String
)
