/*
 * Renders the consents screen as navigation destination content, reading the page source from the
 * back stack entry's string argument. Compose calls invoke with the NavBackStackEntry. Snackbar
 * changes from the screen come back through a remembered callback, which writes them to the shared
 * MutableState and then to the home view model.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.consents.ConsentsScreen
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.shared.ui.screen.consents.ConsentPageSource

// Bottom sheet content for the consents destination; snackbar state changes go to both the local state and the home view model.
internal class ConsentsRouteContent(private val closeBottomSheet: () -> Unit, private val homeViewModel: HomeViewModel, private val innerRouter: Router, private val consentsSnackbarState: MutableState<ConsentsSnackbarState>) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The consent page source is read with requireString, so this entry must carry that
        // argument. ConsentPageSource.from then turns the string into the source value.
        ConsentsScreen(
            closeBottomSheet,
            ConsentPageSource.from(it.requireString(Destination.Argument.CONSENT_PAGE_SOURCE)),
            remember(homeViewModel) {
                { newState: ConsentsSnackbarState ->
                    this.consentsSnackbarState.value = newState
                    // The callback is remembered with homeViewModel as its key, so it is rebuilt
                    // only when the view model changes, not on every recomposition.
                    this.homeViewModel.updateConsentsSnackbarState(newState)
                }
            },
            innerRouter
        )
    }
}
