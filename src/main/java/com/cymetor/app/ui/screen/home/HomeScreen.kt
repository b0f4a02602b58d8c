/*
 * Builds the home screen shell: a scaffold whose bottom tab bar comes from the view model's tab
 * states, a shared snackbar host, and a nested navigation controller for the tabs. HomeScreen
 * creates that controller, a router over it, a snackbar presenter and three mutable snackbar
 * states, then passes them all, along with the outer router, to HomeScreenContent. Each back stack
 * change updates the view model's tab state and clears the close-prevention hook. The bottom bar
 * reads the current route on its own and switches tabs through its own router.
 * ShowBottomSheetSnackbar turns a bottom sheet result into an informative snackbar, or dismisses
 * the one showing.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.RouterImpl
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.res.CymetorAppBarColor
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.compose.OnResume
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun HomeScreen(
    outerRouter: Router,
    navigateToWelcomeScreen: () -> Unit,
    destination: Destination? = Destination.DEVICES,
    homeViewModel: HomeViewModel = koinViewModel { parametersOf(destination) }
) {
    val router: Router
    val snackbarState: SnackbarDataState
    val presenter: SnackbarPresenter
    val hubState: MutableState<HubSnackbarState>
    val consentsState: MutableState<ConsentsSnackbarState>
    val bottomSheetState: MutableState<BottomSheetSnackbarState>

    // Holds an optional callback; while it is non-null, isPreventClosing reports true, and both
    // are passed to closeBottomSheetWithSnackbar.
    val preventClosing = remember { mutableStateOf<(() -> Unit)?>(null) }
    val isPreventClosing = { preventClosing.value != null }
    // This controller navigates only between the home tabs; outerRouter is kept separate and
    // handed down for navigation outside them.
    val controller = rememberNavController()
    // The initial value is the entry already on the stack, so the first composition does not start
    // from null.
    val currentBackStackEntry by controller.currentBackStackEntryFlow.collectAsStateWithLifecycle(
        initialValue = controller.currentBackStackEntry
    )
    // Clearing on every back stack change stops a hook set on one destination from staying active
    // on the next.
    LaunchedEffect(currentBackStackEntry) {
        preventClosing.value = null
    }

    // Remembered so the same router, and the same controller, is used across recompositions.
    router = remember { RouterImpl(controller) }
    LaunchedEffect(currentBackStackEntry) {
        // The route can be null before the graph has a destination; it is passed on unchanged.
        homeViewModel.setTabStateForRoute(currentBackStackEntry?.destination?.route)
    }

    snackbarState = remember { SnackbarDataState(SnackbarHostState()) }
    val coroutineScope = rememberCoroutineScope()
    // The presenter shows snackbars through the shared host, using a scope bound to this
    // composition.
    presenter = rememberSnackbarPresenter(snackbarState.hostState, coroutineScope)
    // Each snackbar state starts at its nothing-to-show value; child content writes to these to
    // request a snackbar.
    hubState = remember { mutableStateOf<HubSnackbarState>(HubSnackbarState.None) }
    consentsState =
        remember { mutableStateOf<ConsentsSnackbarState>(ConsentsSnackbarState.NoNeededSnackbars) }
    bottomSheetState = remember { mutableStateOf<BottomSheetSnackbarState>(BottomSheetSnackbarState.None) }
    // Runs in the composition's coroutine scope, so the work is cancelled if HomeScreen leaves
    // composition.
    val onBottomSheetResult: (BottomSheetSnackbarState) -> Unit = { snackbarState: BottomSheetSnackbarState ->
        coroutineScope.launch {
            closeBottomSheetWithSnackbar(
                isPreventClosing = isPreventClosing,
                preventClosing = preventClosing,
                router = router,
                snackbarState = snackbarState,
                bottomSheetState = bottomSheetState
            )
        }
    }
    val onBack = { router.goBack() }
    val tabStates = homeViewModel.screenState
    // On every resume, the view model is refreshed and the consents state is set to
    // ShowReminderSnackbar, so the reminder is requested again after each return to the screen.
    val onResume = {
        homeViewModel.onResume()
        consentsState.value = ConsentsSnackbarState.ShowReminderSnackbar
    }

    OnResume(onResume)

    CymetorAppBarColor(
        statusBarColor = MaterialTheme.colorScheme.background,
        navigationBarColor = MaterialTheme.colorScheme.surface
    )
    Scaffold(
        snackbarHost = {
            SnackbarHostDataState(snackbarState)
        },
        bottomBar = {
            BottomNavigationBar(tabStates, controller)
        },
    ) { innerPadding ->
        HomeScreenContent(
            snackbarState,
            presenter,
            bottomSheetState,
            controller,
            homeViewModel,
            router,
            outerRouter,
            navigateToWelcomeScreen,
            onBack,
            onBottomSheetResult,
            hubState,
            consentsState,
            preventClosing,
            innerPadding
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@ExperimentalComposeUiApi
@Composable
private fun BottomNavigationBar(
    tabStates: List<TabState>,
    controller: NavHostController
) {
    // Keyed on controller, so a new router is built only if a different controller is passed in.
    val router = remember(controller) { RouterImpl(controller) }
    val currentRoute = currentRoute(controller)
    NavigationBar(
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
    ) {
        // Spacers pad the first and last items away from the screen edges.
        Spacer(
            modifier = Modifier.padding(start = Size.HomeScreen.NAVIGATION_EDGE_SPACING)
        )
        tabStates.forEach { state ->
            val selected = currentRoute == state.destination.toString()
            val colors = NavigationBarItemDefaults.colors(
                selectedIconColor = MaterialTheme.colorScheme.onPrimary,
                selectedTextColor = MaterialTheme.colorScheme.onPrimary,
                indicatorColor = ColorSystem.background.level2,
                unselectedIconColor = MaterialTheme.colorScheme.onSecondary,
                unselectedTextColor = MaterialTheme.colorScheme.onSecondary,
            )
            NavigationBarItem(
                selected = selected,
                onClick = {
                    if (!selected) {
                        router.replaceDestination(state.destination)
                    }
                },
                icon = {
                    BottomNavigationBarIcon(state)
                },
                label = {
                    BottomNavigationBarLabel(
                        state = state
                    )
                },
                colors = colors
            )
        }
        Spacer(
            modifier = Modifier.padding(end = Size.HomeScreen.NAVIGATION_EDGE_SPACING)
        )
    }
}

@Composable
private fun currentRoute(controller: NavHostController): String? {
    // Observing the entry as state makes the bar recompose on each navigation, which keeps the
    // selected tab up to date.
    val backStackEntry by controller.currentBackStackEntryAsState()
    return backStackEntry?.destination?.route
}

@Composable
internal fun ShowBottomSheetSnackbar(
    state: SnackbarDataState,
    presenter: SnackbarPresenter,
    bottomSheetState: BottomSheetSnackbarState,
    dismiss: () -> Unit,
) {
    // The when has two branches: ConfirmDeviceUpdated and None.
    when (bottomSheetState) {
        BottomSheetSnackbarState.ConfirmDeviceUpdated -> {
            // The leading icon and subheading are set on the shared state before present, so the
            // host draws them with this snackbar.
            state.leading = Leading.VectorIcon(R.drawable.ic_attention)
            state.subHeading =
                asString(R.string.snackbarDeviceUpdatedSubtitle)
            // Clearing the action stops an action left over from an earlier snackbar from
            // appearing on this one.
            state.action = null
            // dismiss is passed as onDismiss, so the caller is told when this snackbar goes away.
            presenter.present(
                SnackbarState.Informative(
                    text = asString(R.string.snackbarDeviceUpdatedTitle),
                    duration = SnackbarDuration.Short,
                    onDismiss = dismiss
                )
            )
        }

        // None dismisses whatever snackbar is showing once, on entering None, not on every recomposition.
        BottomSheetSnackbarState.None -> LaunchedEffect(Unit) { presenter.dismiss() }
    }
}
