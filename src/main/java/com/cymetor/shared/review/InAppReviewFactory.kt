/*
 * Builds the in-app review handler with its default delays, and logs its creation with the delay
 * values written as fixed text.
 */
package com.cymetor.shared.review

import org.koin.core.component.KoinComponent

class InAppReviewFactory : KoinComponent {
    fun create(): InAppReviewHandler {
        // Uses the handler's default delays
        val handler = InAppReviewHandlerImpl()
        logger.info(
            "Creating InAppReviewHandler with default values",
            mapOf(
                "initialDelay" to "30.days",
                "intervalDelay" to "180.days"
            )
        )
        return handler
    }
}
