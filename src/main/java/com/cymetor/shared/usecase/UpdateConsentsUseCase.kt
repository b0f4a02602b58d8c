/*
 * Contract for saving changed consents, with the screen they came from passed along.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.ui.screen.consents.ConsentPageSource

interface UpdateConsentsUseCase {
    suspend fun run(
        updatedConsents: List<UpdateConsent>,
        consentPageSource: ConsentPageSource
    )
}
