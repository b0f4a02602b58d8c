/*
 * Serializable record pairing a DataAndPrivacyOptInType with its checked flag and updatedAt
 * string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class StoredConsent(val type: DataAndPrivacyOptInType, val checked: Boolean, val updatedAt: String)
