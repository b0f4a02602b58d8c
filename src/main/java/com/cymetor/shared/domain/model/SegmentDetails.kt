/*
 * Time span of a segment; measurement start may be null, end is required.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class SegmentDetails(val started: Instant, val measurementStarted: Instant?, val ended: Instant)
