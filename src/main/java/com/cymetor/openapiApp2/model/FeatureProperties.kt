package com.cymetor.openapiApp2.model

import kotlinx.serialization.json.JsonObject

/**
 * One feature's properties, kept as the JSON object the server sends.
 */
typealias FeatureProperties = JsonObject
