/*
 * Constants for home data: a homes limit and a 90-second cache sync offset.
 */
@file:JvmName("HomeRepositoryKt")

package com.cymetor.shared.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private const val DEFAULT_HOMES_LIMIT = 100

internal val DEFAULT_CACHE_SYNC_OFFSET: Duration = 90.seconds
