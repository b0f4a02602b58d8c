package com.cymetor.shared.review

import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InAppReviewFactory : KoinComponent {
    private val keyValueStorage: KeyValueStorage by inject()

    fun create(): InAppReviewHandler {
        // Uses the handler's default delays
        val handler = InAppReviewHandlerImpl(keyValueStorage = keyValueStorage)
        // The logged delays are fixed strings, not read from the handler, so they must be kept in
        // step with its defaults.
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
