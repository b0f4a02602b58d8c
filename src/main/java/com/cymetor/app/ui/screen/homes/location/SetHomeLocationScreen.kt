/*
 * Shows a bottom-sheet flow for setting the location of one or more homes, with one pager page per
 * home and a search field with suggestions. SetHomeLocationScreen hands the router to the view
 * model, calls onStart through StartEffect, and wires the view model's handlers into
 * SetLocationScreenContent, which draws whatever the current screen state holds. The Homes state
 * drives the pager position, the step subtitle, the error text, the loading flag, the suggestion
 * list and the confirmation dialog. Callbacks only report events to the model, and the state it
 * sends back decides what is drawn next.
 */
package com.cymetor.app.ui.screen.homes.location

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.EditableItem
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.LocationSearchSuggestion
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.homes.component.LocationRequiredHelperInfo
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.ui.mock.account.HomesMockData

/**
 * Binds the view model to the UI: the router is set on every recomposition, and done is true only
 * for the Done state, which is passed with the dismiss callback to NavigationEffect. model::close
 * is wired both to the close icon and to the dialog's confirm action, while abortClose is the
 * dialog's dismiss action.
 */
@Composable
internal fun SetHomeLocationScreen(
    model: SetHomeLocationViewModel,
    dismissBottomSheet: () -> Unit,
    router: Router
) {
    model.router = router
    StartEffect { model.onStart() }
    val screenState = model.screenState
    val done = screenState is SetHomeLocationScreenState.Done
    NavigationEffect(done) {
        dismissBottomSheet()
    }

    SetLocationScreenContent(
        screenState,
        model::onLocationNameChange,
        model::selectSuggestion,
        model::setLocation,
        model::remindLocationUpdateLater,
        model::close,
        model::abortClose,
        model::close,
        model::clearInput
    )

}

/**
 * Builds the scaffold and chooses the body by state. The title bar's close icon always calls
 * onClose, and its subtitle comes from subtitle(screenState).
 */
@Composable
internal fun SetLocationScreenContent(
    screenState: SetHomeLocationScreenState,
    onLocationValueChange: (String) -> Unit,
    onSuggestion: (String, String) -> Unit,
    onSetLocationButtonClicked: () -> Unit,
    onRemindButtonClicked: () -> Unit,
    onClose: () -> Unit,
    onDismiss: () -> Unit,
    onConfirmClicked: () -> Unit,
    onClearInput: () -> Unit
) {
    Scaffold(
        topBar = {
            TitleAppBar(
                title = asString(R.string.setLocationTitle),
                subtitle = subtitle(screenState),
                action = TitleAppBarAction.IconAction(
                    R.drawable.ic_close,
                    asString(R.string.closeButtonTitle),
                    onClose
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { padding ->

        Box(modifier = Modifier.padding(padding), contentAlignment = Alignment.TopStart) {
            when (screenState) {
                // Init and Done both show only the loading screen, so no input is visible before
                // homes arrive or while the sheet is being dismissed.
                SetHomeLocationScreenState.Init, SetHomeLocationScreenState.Done -> LoadingScreen()
                is SetHomeLocationScreenState.Homes -> {
                    // Flattens the Homes state into plain values. A null locationName becomes an
                    // empty string so the text field always has a value, and homesCount is the
                    // size of the homes list.
                    SetHomeLocationContent(
                        homeName = screenState.homeToUpdate.name,
                        locationName = screenState.locationName ?: "",
                        isLocationLoading = screenState.isLoading,
                        isSetLocationButtonEnable = screenState.isSetLocationEnabled,
                        shouldShowConfirmationDialog = screenState.shouldShowConfirmation,
                        currentHomeIndex = screenState.currentHomeIndex,
                        homesCount = screenState.homes.size,
                        onLocationValueChange = onLocationValueChange,
                        onSuggestion = onSuggestion,
                        suggestions = screenState.suggestions,
                        onRemindButtonClicked = onRemindButtonClicked,
                        onClearInput = onClearInput,
                        onSetLocationButtonClicked = onSetLocationButtonClicked,
                        onDismiss = onDismiss,
                        onConfirmClicked = onConfirmClicked,
                        errorText = errorText(screenState)
                    )
                }
            }

        }
    }
}

/**
 * Returns null for any non-Homes state. For Homes, isError wins over isRfRegionValidation when
 * both are set. The region message names the account country when accountCountryName is non-null
 * and otherwise falls back to a generic region message.
 */
@Composable
private fun errorText(state: SetHomeLocationScreenState) = when (state) {
    is SetHomeLocationScreenState.Homes ->
        when {
            state.isError ->
                asString(R.string.setHomeLocationError)

            state.isRfRegionValidation -> {
                state.accountCountryName
                    ?.let { asString(R.string.setHomeLocationWrongRegionError, it) }
                    ?: asString(R.string.locationUpdateRegionViolation)
            }

            else -> null
        }

    SetHomeLocationScreenState.Done -> null
    SetHomeLocationScreenState.Init -> null
}

/**
 * Builds a step counter only when there is more than one home. With three homes and
 * currentHomeIndex 1, the counter is "2 / 3", which is placed into the subtitle string. With one
 * home, or in any other state, the result is null.
 */
@Composable
internal fun subtitle(screenState: SetHomeLocationScreenState) = when (screenState) {
    is SetHomeLocationScreenState.Homes -> {
        val showStepIndicator = screenState.homes.size > 1

        val stepIndicator = if (showStepIndicator) {
            "${screenState.currentHomeIndex + 1} / ${screenState.homes.size}"
        } else {
            null
        }

        stepIndicator?.let { asString(R.string.setHomeLocationSubtitleHomes, it) }
    }

    else -> null
}

/**
 * Hosts one pager page per home. The page shown is set by the state, not by the user, and the page
 * index is not read, so every page draws the current home's data.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SetHomeLocationContent(
    homeName: String,
    locationName: String,
    isLocationLoading: Boolean,
    isSetLocationButtonEnable: Boolean,
    shouldShowConfirmationDialog: Boolean,
    currentHomeIndex: Int,
    homesCount: Int,
    onLocationValueChange: (String) -> Unit,
    onSuggestion: (String, String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onRemindButtonClicked: () -> Unit,
    onClearInput: () -> Unit,
    onSetLocationButtonClicked: () -> Unit,
    onDismiss: () -> Unit,
    onConfirmClicked: () -> Unit,
    errorText: String? = null
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The page count lambda reads homesCount, so the pager follows the size of the homes list on
    // recomposition.
    val pagerState = rememberPagerState(pageCount = { homesCount })

    // Keyed on currentHomeIndex, this reruns only when the index changes and animates to that
    // page. When the model moves from index 0 to 1, the pager slides one page.
    LaunchedEffect(currentHomeIndex) {
        pagerState.animateScrollToPage(currentHomeIndex)
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.pointerInput(Unit) {
            // A tap anywhere on the pager clears focus, which closes the keyboard and, through
            // onFocusChange in PageContent, brings the heading back.
            detectTapGestures(onTap = { focusManager.clearFocus() })
        }
    ) {
        PageContent(
            homeName,
            locationName,
            focusRequester,
            errorText,
            focusManager,
            isLocationLoading,
            onLocationValueChange,
            suggestions,
            onSuggestion,
            isSetLocationButtonEnable,
            onRemindButtonClicked,
            onSetLocationButtonClicked,
            onClearInput
        )

        // The confirmation dialog is drawn inside the page content whenever the state's
        // shouldShowConfirmation flag is set.
        if (shouldShowConfirmationDialog) {
            AlertDialog(onConfirmClicked, onDismiss)
        }

    }
}

/**
 * Wraps the editable location field in a bordered card and reports the card's measured height in
 * dp. zIndex 1 keeps the card drawn above the helper box that PageContent places in the same Box,
 * so suggestions that grow the card cover that box rather than sit under it.
 */
@Composable
private fun LocationCard(
    locationName: String,
    focusRequester: FocusRequester,
    errorText: String?,
    focusManager: FocusManager,
    isLocationLoading: Boolean,
    onLocationValueChange: (String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    onClearInput: () -> Unit,
    onHeightChanged: (Dp) -> Unit
) {
    val density = LocalDensity.current
    Card(
        modifier = Modifier
            .zIndex(1f)
            .padding(horizontal = Size.DOUBLE_SPACING)
            .onSizeChanged { size ->
                with(density) { onHeightChanged(size.height.toDp()) }
            },
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            MaterialTheme.colorScheme.onSecondaryContainer
        ),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline)
    ) {

        Column {
            // The field forwards each edit, clear and focus change to the caller. The error text
            // is shown as trailing content only when errorText is non-null, and the keyboard's
            // Done action clears focus.
            EditableItem(
                R.drawable.ic_location,
                locationName,
                asString(R.string.editLocationFieldPlaceholder),
                focusRequester,
                focusManager,
                onClearInput,
                { onLocationValueChange(it) },
                onFocusChange,
                isLoading = isLocationLoading,
                trailingContent = {
                    errorText?.let { error ->
                        Text(
                            text = error,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(horizontal = Size.SPACING)
                        )
                    }
                },
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                content = {
                    LocationCardSuggestions(suggestions, onSuggestion, focusManager)
                }
            )
        }
    }
}

/**
 * Lays out one page: the heading, the location card with the helper info under it, and the buttons
 * at the bottom. It keeps local state for focus and for the card's first measured height.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PageContent(
    homeName: String,
    locationName: String,
    focusRequester: FocusRequester,
    errorText: String?,
    focusManager: FocusManager,
    isLocationLoading: Boolean,
    onLocationValueChange: (String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    isSetLocationButtonEnable: Boolean,
    onRemindButtonClicked: () -> Unit,
    onSetLocationButtonClicked: () -> Unit,
    onClearInput: () -> Unit,
) {
    // Set by the card's onFocusChange and used to hide the heading while the field is being
    // edited.
    var isFocused by remember { mutableStateOf(false) }
    var cardHeight by remember { mutableStateOf<Dp?>(null) }
    // Holds only the first height the card reports, so later growth from suggestions or error text
    // does not push the helper box down.
    var initialCardHeight by remember { mutableStateOf<Dp?>(null) }

    Box(modifier = Modifier.fillMaxSize()) {
        // Main content with scrollable region
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                Modifier.fillMaxWidth().weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The heading slides out while the field has focus, which leaves more room for the
                // suggestions.
                AnimatedVisibility(visible = !isFocused) {
                    Column(Modifier.padding(horizontal = Size.DOUBLE_SPACING)) {
                        Text(
                            text = asString(R.string.setLocationHeading, homeName),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = Size.SPACING),
                            color = MaterialTheme.colorScheme.onPrimary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineMedium.copy(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 28.sp
                            )
                        )
                    }
                }

                // The card and the helper box share this Box. The helper box is offset by the
                // card's first height and drawn under it, so the card overlaps it whenever the
                // card grows.
                Box(Modifier.padding(top = 35.dp)) {
                    LocationCard(
                        locationName = locationName,
                        focusRequester = focusRequester,
                        errorText = errorText,
                        focusManager = focusManager,
                        isLocationLoading = isLocationLoading,
                        onLocationValueChange = onLocationValueChange,
                        suggestions = suggestions,
                        onSuggestion = onSuggestion,
                        onFocusChange = { isFocused = it },
                        onClearInput = onClearInput,
                        onHeightChanged = { height ->

                            cardHeight = height

                            if (initialCardHeight == null) {
                                // Written once. Before the first measure, the helper box uses 0 dp
                                // of top padding.
                                initialCardHeight = height
                            }
                        }

                    )

                    // The background colour matches the scaffold container, so the helper area
                    // looks like part of the sheet wherever the card does not cover it.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = initialCardHeight ?: 0.dp)
                            .background(MaterialTheme.colorScheme.secondaryContainer),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Spacer(Modifier.height(Size.TRIPLE_SPACING + Size.EXTRA_SMALL_SPACING))

                        LocationRequiredHelperInfo(Modifier.padding(Size.HALF_SPACING))
                    }
                }


            }

            // Set Location button aligned to the bottom center
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The buttons fill the remaining height and sit at the bottom centre of the
                // scrolling column.
                SetLocationButton(isSetLocationButtonEnable, onRemindButtonClicked, onSetLocationButtonClicked)
            }
        }
    }
}

/**
 * Maps the two callbacks onto the shared dialog component with fixed text. Confirm uses the
 * continue label and dismiss uses the skip label, and both buttons are white on the selected app
 * colour.
 */
@Composable
private fun AlertDialog(
    onConfirmClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        title = asString(R.string.setHomeLocationAlertDialogTitle),
        message = asString(R.string.setHomeLocationAlertDialogSubtitle),
        dismissText = asString(R.string.setHomeLocationAlertDialogSkipButtonTitle),
        dismissButtonContentColor = Color.White,
        dismissButtonBackgroundColor = CymetorColors.APP_SELECTED,
        onDismiss = onDismiss,
        onConfirmClicked = onConfirmClicked,
        confirmText = asString(R.string.continueButtonTitle),
        confirmButtonContentColor = Color.White,
        confirmButtonBackgroundColor = CymetorColors.APP_SELECTED
    )
}

/**
 * Each suggestion shows its name; a tap passes id and name on and clears focus, ending the edit.
 */
@Composable
private fun LocationCardSuggestions(
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    focusManager: FocusManager
) {
    // Each pair is read as id first, then name. An empty list draws no suggestions.
    suggestions.forEach { (id, name) ->
        LocationSearchSuggestion(
            name,
            Modifier
                .fillMaxWidth()
                .padding(Size.DOUBLE_SPACING),
            onClick = {
                onSuggestion(id, name)
                focusManager.clearFocus()
            }
        )
    }
}

/**
 * Label for the remind-me-later text button.
 */
@Composable
private fun setLocationRemindButtonContent() {
    Text(
        text = asString(R.string.updateLocationRemindMeLaterButtonTitle),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Stacks the remind-later text button above the main set-location button. Only the set-location
 * button takes enabled, so remind-later can always be tapped.
 */
@Composable
private fun SetLocationButton(
    enabled: Boolean,
    onRemindButtonClicked: () -> Unit,
    onSetLocationButtonClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The minimum width keeps a short label from shrinking the tap target.
        TextButton(
            onClick = onRemindButtonClicked,
            modifier = Modifier
                .padding(bottom = Size.DOUBLE_SPACING)
                .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
        ) {
            setLocationRemindButtonContent()
        }

        SimpleRoundedButton(
            asString(R.string.setLocationTitle),
            onSetLocationButtonClicked,
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            enabled = enabled
        )
    }
}

/**
 * Preview with one home, so no step subtitle appears and the pager has a single page.
 */
@Preview(showBackground = true, backgroundColor = 0x1D8186)
@Composable
private fun SetHomeLocationSingleHomPreview() {
    CymetorTheme {
        singleHomPreviewContent()
    }
}

/**
 * Preview with all mock homes, positioned on the second home with one suggestion showing.
 */
@Preview(showBackground = true, backgroundColor = 0x1D8186)
@Composable
private fun SetHomeLocationMultipleHomesPreview() {
    CymetorTheme {
        multipleHomesPreviewContent()
    }
}

/**
 * Preview with the confirmation dialog open over the first home.
 */
@Preview(showBackground = true, backgroundColor = 0x1D8186)
@Composable
private fun SetHomeLocationConfirmationDialogPreview() {
    CymetorTheme {
        confirmationDialogPreviewContent()
    }
}

/**
 * Renders the content with no-op callbacks for all eight handlers, so nothing in a preview can
 * change state.
 */
@Composable
private fun previewContent(state: SetHomeLocationScreenState) {
    SetLocationScreenContent(state, {}, { _, _ -> }, {}, {}, {}, {}, {}, {})
}

@Composable
private fun singleHomPreviewContent() {
    // take(1) makes homes.size 1, so subtitle returns null and there is no step counter.
    val homes = HomesMockData.homes.take(1)
    previewContent(SetHomeLocationScreenState.Homes(homes = homes, homeToUpdate = homes.first()))
}

@Composable
private fun multipleHomesPreviewContent() {
    val homes = HomesMockData.homes
    // homeToUpdate and currentHomeIndex both point to the second entry, so the mock list must hold
    // at least two homes or homes[1] throws.
    previewContent(
        SetHomeLocationScreenState.Homes(
            homes = homes,
            homeToUpdate = homes[1],
            suggestions = listOf("oslo-id" to "Oslo, Norway"),
            locationName = "Oslo",
            currentHomeIndex = 1
        )
    )
}

@Composable
private fun confirmationDialogPreviewContent() {
    val homes = HomesMockData.homes
    // shouldShowConfirmation set to true makes SetHomeLocationContent draw the dialog on top of
    // the page.
    previewContent(
        SetHomeLocationScreenState.Homes(
            homes = homes,
            homeToUpdate = homes.first(),
            shouldShowConfirmation = true
        )
    )
}
