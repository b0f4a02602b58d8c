/*
 * Shows the add-home bottom sheet. A public entry passes the view model's screen state, network
 * observer and save handler to a private stateless overload, which the preview can also drive with
 * mock inputs. That overload builds a scaffold whose close icon and system back both call the
 * dismiss callback. One remembered snackbar state is shared by the connectivity check and the
 * scaffold's snackbar host. The body shows the created home once the operation succeeds, otherwise
 * the add-home form.
 */
package com.cymetor.app.ui.screen.addHome

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.cymetor.app.R
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState

@Composable
fun AddHomeScreen(viewModel: AddHomeViewModel, dismissBottomSheet: () -> Unit) {
    // Reassigned on every recomposition, so the view model always holds the most recent dismiss
    // callback from the caller.
    viewModel.dismissBottomSheet = dismissBottomSheet
    AddHomeScreen(
        viewModel.screenState,
        viewModel.networkObserver,
        dismissBottomSheet,
        viewModel::onSaveClicked
    )
}

@Composable
private fun AddHomeScreen(
    screenState: AddHomeScreenState,
    networkObserver: NetworkObserver,
    dismissBottomSheet: () -> Unit,
    onSaveClicked: (String) -> Unit
) {
    // The scope follows this composition's lifetime, so snackbar work launched through it is
    // cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()
    // remember keeps one snackbar state across recompositions; without it, each recomposition
    // would create a new host state and drop any snackbar being shown.
    val snackbarDataState = remember {
        SnackbarDataState(SnackbarHostState())
    }

    // Gets the same snackbar state as the scaffold's host, so connectivity errors appear in this
    // sheet.
    CheckInternetConnectionError(
        networkObserver,
        snackbarDataState,
        rememberSnackbarPresenter(snackbarDataState.hostState, scope)
    )

    Scaffold(
        topBar = {
            TitleAppBar(
                title = asString(resId = R.string.addHomeTitle),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(resId = R.string.closeButtonTitle),
                    onClick = dismissBottomSheet
                )
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarHost = snackbarDataState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { innerPadding ->

        Box(modifier = Modifier.padding(innerPadding)) {
            // Back presses dismiss the sheet instead of taking the default back action.
            BackHandler(enabled = true, onBack = dismissBottomSheet)

            // Every state other than Success keeps the form on screen and passes that state to it.
            if (screenState.operationState is AsyncOperationState.Success) {
                HomeCreated(
                    homeName = screenState.operationState.data
                )
            } else {
                AddHome(
                    state = screenState.operationState,
                    onSaveClicked = onSaveClicked,
                )
            }
        }
    }
}

@Composable
@PreviewLightDark
fun AddHomeScreenPreview() {
    // Because the preview state is Success("Cabin"), it renders the created-home view for "Cabin".
    AddHomeScreen(
        screenState = AddHomeScreenState(AsyncOperationState.Success("Cabin")),
        networkObserver = MockNetworkObserver(),
        dismissBottomSheet = noOpFunction(),
        onSaveClicked = noOpValueFunction()
    )
}
