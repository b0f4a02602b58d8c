/*
 * Serializable patch holding one optional dismissal flag, which is null when the input omits it.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralProgramPatch(
    val isDismissed: Boolean? = null
)
