/*
 * Renders the profile bottom sheet, which shows a loading box, an error view with retry, or a card
 * with the user's name and email plus a delete button. The public ProfileScreen passes the view
 * model's screenState, network observer and callbacks into a private overload that holds no
 * view-model reference, which lets the preview drive it with a mock observer. The profile load
 * state picks the main content. A locally remembered flag opens the delete confirmation, while the
 * view model's deleteState separately drives a progress dialog or a retryable error dialog.
 * Snackbar state is remembered once and shared between the scaffold's host and the connectivity
 * check.
 */
package com.cymetor.app.ui.screen.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ProgressDialog
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.PressureUnit
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.TemperatureUnit
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.domain.model.UserId
import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState

/**
 * Weight of the text column in each Item row; as the only weighted child of that Row, it takes all
 * width left after the icon, whatever its value.
 */
const val LIST_ITEM_WEIGHT = 0.6f

// Screen

@Composable
fun ProfileScreen(viewModel: ProfileViewModel, closeBottomSheet: () -> Unit, performAppReset: () -> Unit) {
    // onStart runs through StartEffect, which decides when and how often it is called; any result
    // reaches this screen only through screenState.
    StartEffect {
        viewModel.onStart()
    }

    // performAppReset is a view-model property rather than a parameter, so it is reassigned on
    // every recomposition to keep the latest lambda from the caller.
    viewModel.apply {
        this.performAppReset = performAppReset
        ProfileScreen(
            state = screenState,
            observer = networkObserver,
            closeBottomSheet = closeBottomSheet,
            getUserInfo = this::getUserInfo,
            onDeleteUserConfirmed = this::onDeleteUserConfirmed
        )
    }
}

/**
 * Stateless counterpart of the public entry: everything arrives as plain state and lambdas, so
 * nothing here reads or mutates the view model directly.
 */
@Composable
private fun ProfileScreen(
    state: ProfileScreenState,
    observer: NetworkObserver,
    closeBottomSheet: () -> Unit,
    getUserInfo: () -> Unit,
    onDeleteUserConfirmed: () -> Unit
) {
    // Only the user's wish to see the confirmation is kept here; Contents sets it to true and the
    // dialog's dismiss sets it back to false. It is lost if this composable leaves composition.
    var showAlertDialog by remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    // One SnackbarHostState is remembered and used both by the presenter and by the scaffold's
    // snackbar host, so messages queued by the presenter appear in this scaffold.
    val scaffoldState = remember { SnackbarDataState(SnackbarHostState()) }
    val presenter = rememberSnackbarPresenter(scaffoldState.hostState, coroutineScope)

    Scaffold(
        topBar = {
            TitleAppBar(
                title = asString(resId = R.string.profileTitle),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(resId = R.string.closeButtonTitle),
                    onClick = closeBottomSheet
                )
            )
        },
        snackbarHost = { SnackbarHostDataState(scaffoldState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) {
        // The Scaffold's inner padding keeps content below the top bar.
        Box(
            modifier = Modifier.padding(paddingValues = it),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding profileState lets the Success branch smart-cast and read data.
            when (val profileState = state.profileState) {
                is AsyncOperationState.InProgress -> DownloadingBox()
                is AsyncOperationState.Error -> {
                    // Both error views retry through getUserInfo. The network error's resume action does
                    // nothing, so it stays until a retry succeeds.
                    if (state.shouldShowNetworkError)
                        NetworkError(onTryAgain = getUserInfo, onResume = {})
                    else
                        GenericError(onTryAgain = getUserInfo)
                }
                is AsyncOperationState.Success -> {
                    // The connectivity snackbar check is composed only after a successful load; in
                    // the error state the error views cover retry instead.
                    CheckInternetConnectionError(observer, scaffoldState, presenter)
                    Contents(
                        user = profileState.data,
                        onShowDeleteDialog = { shouldShow -> showAlertDialog = shouldShow }
                    )
                }
            }
            // Composed after the when rather than inside a branch, so the delete dialogs stay on
            // screen even if profileState moves to InProgress or Error.
            AlertDialog(
                shouldShowDeleteDialog = showAlertDialog,
                onShouldShowDeleteDialogChange = { shouldShow -> showAlertDialog = shouldShow },
                deleteState = state.deleteState,
                onDeleteUserConfirmed = onDeleteUserConfirmed
            )
        }
    }
}

// Content

@Composable
private fun Contents(user: User, onShowDeleteDialog: (Boolean) -> Unit) {
    // With bounded height, the weight(1f) inner column takes the space left after the delete
    // button, which pushes the button to the bottom.
    Column(
        modifier = Modifier.padding(top = Size.SPACING),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.Start
        ) {
            // The card groups the name and email rows; the Divider between them is its only
            // separator.
            Card(
                modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
                shape = RoundedCornerShape(size = Size.Card.CORNER_RADIUS),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.onSecondaryContainer
                ),
                border = BorderStroke(width = Size.Card.BORDER_WIDTH, color = MaterialTheme.colorScheme.outline)
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    Item(
                        icon = R.drawable.ic_user,
                        title = user.name,
                        subtitle = asString(resId = R.string.editUserNameSubtitle),
                    )

                    Divider()

                    Item(
                        icon = R.drawable.ic_envelope,
                        title = user.email,
                        subtitle = asString(resId = R.string.editEmailSubtitle)
                    )
                }
            }
        }
        ButtomContents(onShowDeleteDialog = onShowDeleteDialog)
    }
}

@Composable
private fun ButtomContents(onShowDeleteDialog: (Boolean) -> Unit) {
    // The bottom gap is the sum of this Box padding and the button's own, so two times
    // TRIPLE_SPACING in all.
    Box(
        modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING),
        contentAlignment = Alignment.Center
    ) {
        // The click only raises the dialog flag; deletion itself starts only from the dialog's
        // confirm button.
        TextButton(
            onClick = { onShowDeleteDialog(true) },
            modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING)
        ) {
            Text(
                text = asString(resId = R.string.profileDeleteButtonTitle),
                style = MaterialTheme.typography.headlineSmall,
                color = CymetorColors.PERSIAN_RED
            )
        }
    }
}

// Item de profile menu

@Composable
private fun Item(icon: Int, title: String, subtitle: String) {
    // One row of the profile card: a tinted icon, then the title over a secondary subtitle.
    Row(
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            end = Size.DOUBLE_SPACING,
            top = Size.SPACING,
            bottom = Size.SPACING
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description; the surfaceTint filter
        // recolours it whatever colours the drawable has.
        Image(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = null,
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
        )

        Column(
            modifier = Modifier
                .weight(LIST_ITEM_WEIGHT)
                .padding(start = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.Start
        ) {
            // No maxLines is set, so a long name or email wraps onto more lines; Clip only applies
            // when the height runs out.
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onPrimary,
                overflow = TextOverflow.Clip
            )
            ListItemSecondaryText(text = subtitle)
        }
    }
}

// Alert dialogs

@Composable
private fun AlertDialog(
    shouldShowDeleteDialog: Boolean,
    onShouldShowDeleteDialogChange: (Boolean) -> Unit,
    deleteState: AsyncOperationState<Unit>?,
    onDeleteUserConfirmed: () -> Unit
) {
    // Show confirmation alert when user tries to delete
    if (shouldShowDeleteDialog) {
        // Confirm calls onDeleteUserConfirmed and dismiss clears the flag; the progress and error
        // dialogs then follow from deleteState, not from this flag.
        AlertDialog(
            title = asString(resId = R.string.profileDeleteUserTitle),
            message = asString(resId = R.string.profileDeleteUserMessage),
            confirmText = asString(resId = R.string.profileDeleteButtonTitle),
            dismissText = asString(resId = R.string.cancelButtonTitle),
            onDismiss = { onShouldShowDeleteDialogChange(false) },
            onConfirmClicked = { onDeleteUserConfirmed() },
            confirmButtonBackgroundColor = CymetorColors.RED_MEDIUM_CARMINE,
            confirmButtonContentColor = Color.White,
            dismissButtonBackgroundColor = Color.White,
            dismissButtonContentColor = CymetorColors.APP_SELECTED
        )
    }
    // Show error or progress dialog for the deletion state
    DeletionDialog(state = deleteState, onDeleteUserConfirmed = onDeleteUserConfirmed)
}

/**
 * Maps the deletion state to at most one dialog: Error gives the retry dialog, InProgress a
 * progress dialog, and Success or null shows nothing. The when is exhaustive, so a new
 * AsyncOperationState subtype will not compile until it is handled here.
 */
@Composable
private fun DeletionDialog(state: AsyncOperationState<Unit>?, onDeleteUserConfirmed: () -> Unit) {
    when (state) {
        // Error and InProgress are matched as values, which works because they are referenced as
        // objects; retrying reuses the same confirm callback as the first attempt.
        AsyncOperationState.Error -> ErrorDialog(onDeleteUserConfirmed = { onDeleteUserConfirmed() })
        AsyncOperationState.InProgress -> ProgressDialog(text = asString(resId = R.string.profileDeleteUserActivity))
        is AsyncOperationState.Success, null -> Unit
    }
}

@Composable
private fun ErrorDialog(onDeleteUserConfirmed: () -> Unit) {
    // Starts visible and is remembered per ErrorDialog instance. After dismissal it stays hidden
    // while deleteState stays Error, and it shows again only when a later state change removes
    // this dialog and a new Error composes it afresh. A retry that moves deleteState to InProgress
    // removes it, which resets the flag.
    var showAlert by remember { mutableStateOf(true) }

    if (showAlert)
        AlertDialog(
            title = asString(resId = R.string.profileDeleteUserErrorTitle),
            message = asString(resId = R.string.profileDeleteUserErrorMessage),
            confirmText = asString(resId = R.string.profileDeleteUserTitle),
            dismissText = asString(resId = R.string.cancelButtonTitle),
            onDismiss = { showAlert = false },
            onConfirmClicked = onDeleteUserConfirmed
        )
}

/**
 * Preview of the loaded state with a sample user, a mock network observer and no-op callbacks; the
 * delete state keeps its default from ProfileScreenState.
 */
@Preview(showBackground = true)
@Composable
private fun ProfileScreenPreview() {
    ProfileScreen(
        state = ProfileScreenState(
            profileState = AsyncOperationState.Success(
                data = User(
                    userId = UserId.fromCloudId("user-id"),
                    name = "Test",
                    email = "test@user.example",
                    units = UserUnits(RadonUnit.BQ, TemperatureUnit.C, PressureUnit.HPA),
                    supportHash = "User hash"
                )
            )
        ),
        observer = MockNetworkObserver(),
        closeBottomSheet = noOpFunction(),
        getUserInfo = noOpFunction(),
        onDeleteUserConfirmed = noOpFunction()
    )
}
