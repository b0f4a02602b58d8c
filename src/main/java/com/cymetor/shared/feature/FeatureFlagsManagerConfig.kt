/*
 * Holds the flag client settings: a polling interval of 10800 seconds (three hours), the app name,
 * the endpoint, the token and environment from `BuildKonfig`, and a 15-second default query
 * timeout.
 */
package com.cymetor.shared.feature

import com.cymetor.shared.config.BuildKonfig
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object FeatureFlagsManagerConfig {
    const val POLLING_INTERVAL_IN_SECONDS = 10800L
    const val APP_NAME = "Default"
    const val API_URL = "https://eu.app.unleash-hosted.com/YOUR_INSTANCE_ID/api/frontend"
    val frontendToken: String = BuildKonfig.UNLEASH_FRONTEND_TOKEN
    val environment: String = BuildKonfig.UNLEASH_ENVIRONMENT

    val queryTimeout: Duration = 15.toDuration(DurationUnit.SECONDS)
}
