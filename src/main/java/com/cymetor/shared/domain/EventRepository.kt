/*
 * Declares uploading an optional event batch for an optional account, refreshing error
 * translations for a language, and a synchronous lookup of user-facing error text.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp.model.BatchEvents
import com.cymetor.openapiApp.model.LanguageCode
import com.cymetor.shared.domain.model.AccountId

interface EventRepository {

    suspend fun uploadEvents(accountId: AccountId? = null, batchEvents: BatchEvents? = null)

    suspend fun updateErrorTranslations(languageCode: LanguageCode)

    fun getUserFriendlyErrorString(errorKey: String): String
}
