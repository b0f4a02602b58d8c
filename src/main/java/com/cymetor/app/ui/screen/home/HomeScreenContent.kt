/*
 * Lays out the home Scaffold's body by passing all of its inputs to HomeScreenInnerContent. The
 * MutableState arguments are shared with the caller, so writes on either side (bottom-sheet
 * snackbar, hub and consents snackbars, the prevent-closing hook) are seen by both.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

/** Body of the home Scaffold: the bottom-sheet snackbar and the inner NavHost, see HomeScreenInnerContent. */
@Composable
internal fun HomeScreenContent(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter,
    bottomSheetSnackbarState: MutableState<BottomSheetSnackbarState>,
    navController: NavHostController,
    homeViewModel: HomeViewModel,
    innerRouter: Router,
    outerRouter: Router,
    navigateToWelcomeScreen: () -> Unit,
    closeBottomSheet: () -> Unit,
    closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
    hubSnackbarState: MutableState<HubSnackbarState>,
    consentsSnackbarState: MutableState<ConsentsSnackbarState>,
    onPreventClosing: MutableState<(() -> Unit)?>,
    padding: PaddingValues,
) {
    // HomeScreenInnerContent returns content that is invoked with the Scaffold padding. The
    // arguments are positional, so they must stay in the order of its parameters.
    HomeScreenInnerContent(
        snackbarDataState,
        snackbarPresenter,
        bottomSheetSnackbarState,
        navController,
        homeViewModel,
        innerRouter,
        outerRouter,
        navigateToWelcomeScreen,
        closeBottomSheet,
        closeBottomSheetWithSnackbar,
        hubSnackbarState,
        consentsSnackbarState,
        onPreventClosing
    )(padding)
}
