/*
 * States of the home-location screen: Init before any homes arrive, Done when there is nothing
 * left to set, and Homes. Homes holds the queue of homes, the home being edited, the typed text,
 * the picked suggestion, and the loading, error, region and confirmation flags.
 */
package com.cymetor.app.ui.screen.homes.location

import com.cymetor.shared.domain.model.Home

internal sealed class SetHomeLocationScreenState {
    data object Init : SetHomeLocationScreenState()

    data object Done : SetHomeLocationScreenState()

    internal data class Homes(
        val homes: List<Home>,
        val homeToUpdate: Home,
        val suggestions: List<Pair<String, String>> = emptyList(),
        val homeToUpdateLocationId: String? = null,
        val locationName: String? = null,
        val homeToUpdateLocationName: String? = null,
        val shouldShowConfirmation: Boolean = false,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
        val isRfRegionValidation: Boolean = false,
        val accountCountryName: String? = null,
        val currentHomeIndex: Int = 0
    ) : SetHomeLocationScreenState() {
        /**
         * True only while a picked suggestion is still unchanged in the field. For example, after
         * picking "Oslo" and then editing it to "Osl", the names differ and it turns false.
         */
        val isSetLocationEnabled
            get() = homeToUpdateLocationId != null
                    && homeToUpdateLocationName != null
                    && locationName == homeToUpdateLocationName
    }
}
