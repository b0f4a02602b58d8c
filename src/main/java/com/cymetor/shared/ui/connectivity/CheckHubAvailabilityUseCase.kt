/*
 * Suspending check that reports the hub state for a given home.
 */
package com.cymetor.shared.ui.connectivity

import com.cymetor.shared.domain.model.Home

interface CheckHubAvailabilityUseCase {

    suspend fun run(home: Home): HubAvailability

}
