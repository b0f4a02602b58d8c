/*
 * Shows pollen details in the bottom sheet by turning the JSON string stored under the pollen
 * details argument back into a PollenCondition, which the screen receives.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.insights.PollenDetailsScreen
import com.cymetor.shared.domain.model.PollenCondition
import kotlinx.serialization.json.Json

internal class PollenDetailsContent(
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Json.decodeFromString throws if the argument is not valid JSON for PollenCondition, and
        // this decode runs again on every recomposition.
        val pollenCondition: PollenCondition =
            Json.decodeFromString(it.requireString(Destination.Argument.POLLEN_DETAILS))
        PollenDetailsScreen(
            pollenCondition = pollenCondition,
            closeBottomSheet = closeBottomSheet,
        )
    }
}
