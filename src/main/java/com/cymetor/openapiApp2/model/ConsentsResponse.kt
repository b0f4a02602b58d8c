/*
 * Kotlinx-serializable wrapper whose single property maps a "consents" array to StoredConsent
 * items.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ConsentsResponse(val consents: List<StoredConsent>)
