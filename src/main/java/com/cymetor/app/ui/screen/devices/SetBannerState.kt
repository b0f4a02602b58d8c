/*
 * Replaces the referral program banner state with the given one, leaving the other screen fields
 * unchanged.
 */
package com.cymetor.app.ui.screen.devices

internal class SetBannerState(
    private val updateBannerState: BannerState
) : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(
            referralProgramBannerState = updateBannerState
        )
}
