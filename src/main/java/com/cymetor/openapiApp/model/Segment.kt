/*
 * Holds one segment name as a kotlinx.serialization data class.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class Segment(val name: String)
