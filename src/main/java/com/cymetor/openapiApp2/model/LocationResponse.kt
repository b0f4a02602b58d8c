package com.cymetor.openapiApp2.model

/**
 * Creating a location answers with the created location.
 */
typealias LocationResponse = Location
