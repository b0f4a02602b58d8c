/*
 * Shows the settings screen inside an animated navigation scope. It wires the screen to both the
 * inner and the outer router, a snackbar state, and a shared consents snackbar state that the
 * screen reads and replaces through a callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.screen.settings.SettingsScreen
import com.cymetor.app.ui.screen.settings.SettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

internal class SettingsContent(
    private val innerRouter: Router,
    private val outerRouter: Router,
    private val navigateToWelcomeScreen: () -> Unit,
    private val rememberSnackbarDataState: SnackbarDataState,
    private val consentsSnackbarState: MutableState<ConsentsSnackbarState>,
) {

    /**
     * As an extension on AnimatedContentScope, this can only be called from an animated
     * destination, and the back-stack entry is never read.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        val model = koinViewModel<SettingsViewModel>()
        // Reading the value here recomposes this call when the consents state changes, and the
        // callback writes back into the same MutableState the owner holds.
        SettingsScreen(
            router = innerRouter,
            outerRouter = outerRouter,
            viewModel = model,
            performAppReset = navigateToWelcomeScreen,
            snackbarDataState = rememberSnackbarDataState,
            consentsSnackbarState = consentsSnackbarState.value,
            onConsentSnackbarStateChanged = { consentsSnackbarState.value = it },
        )
    }
}
