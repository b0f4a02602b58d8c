/*
 * Draws the home screen's inner area. It first shows a bottom-sheet snackbar driven by the shared
 * BottomSheetSnackbarState delegate, then shows an InnerSurface that holds the home navigation
 * host. The delegates, routers, snackbar states and close callbacks given at construction are
 * passed on unchanged to HomeNavHostContent. The snackbar is emitted before the surface.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.InnerSurface
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

internal class HomeScreenInnerContent(
  private val rememberSnackbarDataState: SnackbarDataState,
  private val rememberSnackbarPresenter: SnackbarPresenter,
  private val bottomSheetSnackbarStateDelegate: MutableState<BottomSheetSnackbarState>,
  private val navController: NavHostController,
  private val homeViewModel: HomeViewModel,
  private val innerRouter: Router,
  private val outerRouter: Router,
  private val navigateToWelcomeScreen: () -> Unit,
  private val closeBottomSheet: () -> Unit,
  private val closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
  private val hubSnackbarState: MutableState<HubSnackbarState>,
  private val consentsSnackbarState: MutableState<ConsentsSnackbarState>,
  private val onPreventClosing: MutableState<(() -> Unit)?>
) {
  @Composable
  operator fun invoke(padding: PaddingValues) {
    // The current value is read through bottomSheetSnackbarState on each recomposition. The
    // dismiss lambda sits inside remember, so the same instance is kept across recompositions
    // instead of being rebuilt each time.
    ShowBottomSheetSnackbar(
      state = rememberSnackbarDataState,
      presenter = rememberSnackbarPresenter,
      bottomSheetState = bottomSheetSnackbarState(bottomSheetSnackbarStateDelegate),
      // Once the snackbar is dismissed, the bottom sheet snackbar state goes back to None
      dismiss = remember { {
        setBottomSheetSnackbarState(bottomSheetSnackbarState = bottomSheetSnackbarStateDelegate, value = BottomSheetSnackbarState.None)
      } }
    )
    // HomeNavHostContent is built and invoked inside the content lambda. It receives the same
    // MutableState holder objects this class keeps, not copies of their current values.
    InnerSurface(
      content = { HomeNavHostContent(navController = navController, homeViewModel = homeViewModel, innerRouter = innerRouter, outerRouter = outerRouter, rememberSnackbarDataState = rememberSnackbarDataState, navigateToWelcomeScreen = navigateToWelcomeScreen, closeBottomSheet = closeBottomSheet, closeBottomSheetWithSnackbar = closeBottomSheetWithSnackbar, hubSnackbarState = hubSnackbarState, consentsSnackbarState = consentsSnackbarState, onPreventClosing = onPreventClosing)() }
    )
  }
}
