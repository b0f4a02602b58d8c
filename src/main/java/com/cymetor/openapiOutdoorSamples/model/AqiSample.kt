package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.json.JsonObject

/**
 * One pollutant's latest sample, kept as the JSON object the server sends.
 */
typealias AqiSample = JsonObject
