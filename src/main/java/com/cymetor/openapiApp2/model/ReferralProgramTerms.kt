/*
 * Serializable referral terms with an optional title and an optional list of content strings, each
 * null when missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralProgramTerms(
    val title: String? = null,
    val content: List<String>? = null
)
