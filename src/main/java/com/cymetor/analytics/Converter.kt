/*
 * Formats a kotlinx.datetime Instant as the string sent in event properties.
 */
package com.cymetor.analytics

import kotlinx.datetime.Instant

internal fun Instant.asTrackingString() = this.toString()
