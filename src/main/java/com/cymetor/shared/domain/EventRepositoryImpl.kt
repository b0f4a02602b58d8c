/*
 * Sends event batches and loads error translations through AppApi, storing the translations in the
 * shared inMemoryErrorTranslations map. Lookups are synchronous and read only that map. A key that
 * is absent from it yields the unknownError text passed in at construction.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp.ktor.AppApi
import com.cymetor.openapiApp.model.BatchEvents
import com.cymetor.openapiApp.model.LanguageCode
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.storage.inMemoryErrorTranslations

class EventRepositoryImpl(
    private val appApi: AppApi,
    private val unknownError: String
) : EventRepository {

    private val logger = Logger("EventRepositoryImpl")

    override suspend fun uploadEvents(accountId: AccountId?, batchEvents: BatchEvents?) {
        appApi.register(accountId = accountId?.toString(), batchAppEvents = batchEvents)
    }

    override suspend fun updateErrorTranslations(languageCode: LanguageCode) {
        // A null ifNoneMatch sends no conditional header, so the call requests the full
        // translation payload.
        val responseResult = appApi.getErrors(language = languageCode, ifNoneMatch = null)
        // Null translations throw MissingDataError before the assignment, so the previously stored
        // map stays in place.
        val translations: Map<String, String> =
            responseResult.body().translations
                ?: throw MissingDataError("Translations from the API are null.")

        // Replaces the whole map rather than merging, so keys missing from the new response stop
        // resolving.
        inMemoryErrorTranslations = translations
    }

    override fun getUserFriendlyErrorString(errorKey: String): String {

        // A key with no entry, for example one looked up before any translations are loaded, logs
        // a warning that includes the key and returns unknownError.
        return if (inMemoryErrorTranslations[errorKey] == null) {
            logger.warning(LogMessage("Invalid error key.", listOf(LogArg("key", errorKey))))
            unknownError
        } else {
            inMemoryErrorTranslations[errorKey]!!
        }

    }
}
