package com.cymetor.shared.util

import kotlinx.serialization.json.Json

/**
 * Decodes the JSON payload of a JWT into a model of the claims it names (for example iss, sub and
 * exp); other claims are skipped. The signature is not checked.
 */
val JwtDecoder: Json = Json { ignoreUnknownKeys = true }
