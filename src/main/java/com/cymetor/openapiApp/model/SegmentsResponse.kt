/*
 * A serializable page of segment responses, with integer limit and offset fields alongside the
 * list.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class SegmentsResponse(
    val segments: List<SegmentResponse>,
    val limit: Int,
    val offset: Int
)
