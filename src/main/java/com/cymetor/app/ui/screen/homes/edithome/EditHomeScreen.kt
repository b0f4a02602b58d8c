/*
 * Compose UI for editing a home inside a bottom sheet. The public EditHomeScreen passes its view
 * model's state, network observer and action methods to an internal stateless overload, which
 * chooses what to draw from the current EditHomeScreenState. Success states replace the form with
 * a confirmation message, while failure, idle and loading states keep the EditHome form on screen.
 * A snackbar host is remembered per composition and handed to CheckInternetConnectionError, and
 * both the close icon and the system back gesture call dismissBottomSheet.
 */
package com.cymetor.app.ui.screen.homes.edithome

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver

@Composable
fun EditHomeScreen(
    initialHomeName: String?,
    viewModel: EditHomeViewModel,
    dismissBottomSheet: () -> Unit,
) {
    // Runs on every recomposition, so the view model keeps the callback from the most recent
    // composition rather than the first one it saw.
    viewModel.dismissBottomSheet = dismissBottomSheet
    EditHomeScreen(
        initialHomeName = initialHomeName,
        screenState = viewModel.screenState,
        networkObserver = viewModel.networkObserver,
        dismissBottomSheet = dismissBottomSheet,
        onSaveClicked = viewModel::onSaveClicked,
        onDeleteUserConfirm = viewModel::onDeleteConfirmed
    )
}

/**
 * Takes plain state and lambdas instead of a view model, which lets the preview at the bottom
 * render it with a mock observer and no-op callbacks.
 */
@Composable
internal fun EditHomeScreen(
    initialHomeName: String?,
    screenState: EditHomeScreenState,
    networkObserver: NetworkObserver,
    dismissBottomSheet: () -> Unit,
    onSaveClicked: (String) -> Unit,
    onDeleteUserConfirm: (String) -> Unit,
) {
    // Remembered flag handed down to EditHome, which owns when it turns on and off; it survives
    // recomposition but not leaving the composition.
    val shouldShowDialog = remember { mutableStateOf(false) }
    // Unlike shouldShowDialog, this flag is derived from screenState on each recomposition, so any
    // local change EditHome makes is overwritten the next time this function runs.
    val shouldShowHomeNotEmpty = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    // Wrapped in remember so the same SnackbarHostState, and any snackbar it is showing, outlives
    // recompositions; a fresh host each time would drop queued messages.
    val snackbarDataState = remember {
        SnackbarDataState(SnackbarHostState())
    }
    // Presenter is tied to this host and to a scope that is cancelled when the screen leaves
    // composition.
    val presenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)
    // Keep the "home not empty" dialog in sync with the latest delete failure
    shouldShowHomeNotEmpty.value = screenState is EditHomeScreenState.LocationIsNotEmptyDeleteFailure
    // Gets the same snackbar state and presenter used by the Scaffold's snackbarHost, so its
    // messages appear in this screen's host.
    CheckInternetConnectionError(networkObserver, snackbarDataState, presenter)
    Scaffold(
        topBar = {
            TitleAppBar(
                title = screenState.asTitle(initialHomeName = initialHomeName) ?: "",
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = dismissBottomSheet,
                ),
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarDataState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = Size.DOUBLE_SPACING,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Placed inside the content, so while the Box is composed the back gesture closes
                // the sheet instead of popping the host screen.
                BackHandler(enabled = true, onBack = dismissBottomSheet)
                // Success states show a message without the form; the five states in the last
                // branch share the form, and a state matching no branch leaves the Box empty.
                if (screenState is EditHomeScreenState.DeleteSuccess) {
                    HomeDeleted(homeName = screenState.homeName)
                } else if (screenState is EditHomeScreenState.RenameSuccess) {
                    HomeRenamed(homeName = screenState.newHomeName)
                } else if (screenState is EditHomeScreenState.LocationIsNotEmptyDeleteFailure ||
                    screenState is EditHomeScreenState.RenameFailure ||
                    screenState is EditHomeScreenState.DeleteFailure ||
                    screenState is EditHomeScreenState.Idle ||
                    screenState is EditHomeScreenState.Loading
                ) {
                    // Both dialog flags are passed as MutableState objects, not values, so
                    // EditHome reads and writes the same instances this function remembers.
                    EditHome(
                        initialHomeName = initialHomeName,
                        state = screenState,
                        onSaveClicked = onSaveClicked,
                        shouldShowDialog = shouldShowDialog,
                        shouldShowHomeNotEmpty = shouldShowHomeNotEmpty,
                        onDeleteUserConfirm = onDeleteUserConfirm
                    )
                }
            }
        }
    )
}

@Composable
private fun EditHomeScreenState.asTitle(initialHomeName: String?): String? {
    // Success screens get a null title, which the caller turns into an empty string; any other
    // state formats editHomeTitle, for example a null initialHomeName is formatted as an empty
    // string.
    return when (this) {
        is EditHomeScreenState.RenameSuccess, is EditHomeScreenState.DeleteSuccess -> null
        else -> asString(R.string.editHomeTitle, initialHomeName ?: "")
    }
}

@Composable
fun HomeRenamed(homeName: String) {
    // Column is top-aligned and fills the sheet; the Spacer pushes both texts down by triple
    // spacing before the first padding.
    Column(
        modifier = Modifier
            .padding(vertical = Size.DOUBLE_SPACING)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(modifier = Modifier.padding(top = Size.TRIPLE_SPACING))

        // Same heading resource as HomeDeleted; only the subtitle resource differs between the two
        // confirmation screens.
        Text(
            text = asString(R.string.addHomeSuccessTitle),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )

        Text(
            text = asString(R.string.editHomeSuccessSubtitle, homeName),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

    }
}

@Composable
fun HomeDeleted(homeName: String) {
    // Layout matches HomeRenamed exactly, with deleteHomeSuccessSubtitle formatted with the
    // removed home's name.
    Column(
        modifier = Modifier
            .padding(vertical = Size.DOUBLE_SPACING)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(modifier = Modifier.padding(top = Size.TRIPLE_SPACING))

        Text(
            text = asString(R.string.addHomeSuccessTitle),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )

        Text(
            text = asString(R.string.deleteHomeSuccessSubtitle, homeName),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

    }
}

/**
 * Previews wrap each screen in CymetorTheme so the MaterialTheme colors and typography used above
 * resolve.
 */
@Preview
@Composable
private fun HomeEditedPreview() {
    CymetorTheme {
        HomeRenamed("Home")
    }
}

@Preview
@Composable
private fun HomeDeletedPreview() {
    CymetorTheme {
        HomeDeleted("Home")
    }
}

/**
 * Uses the stateless overload with MockNetworkObserver and the Idle state, so the form renders
 * without a view model.
 */
@Preview
@Composable
private fun EditHomeScreenPreview() {
    CymetorTheme {
        EditHomeScreen(
            initialHomeName = "Home",
            screenState = EditHomeScreenState.Idle,
            networkObserver = MockNetworkObserver(),
            dismissBottomSheet = {},
            onSaveClicked = {},
            onDeleteUserConfirm = {},
        )
    }
}
