package com.cymetor.openapiApp2.model

/**
 * The failure body of a location request carries the reason, as the delete failure body does.
 */
typealias LocationFailureResponse = DeleteLocationFailureResponse
