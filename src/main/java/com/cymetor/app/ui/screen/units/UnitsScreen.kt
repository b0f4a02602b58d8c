/*
 * Shows a sheet for choosing radon, temperature and pressure units, driven by a UnitsScreenState
 * from the view model. The public composable passes the view model's state and handlers to a
 * private stateless overload. That overload shows a loading box, an error view with retry, or the
 * unit pickers, depending on the load state. Once units are loaded, a separate update state drives
 * one shared snackbar: its leading icon, subheading and action are written into a remembered
 * SnackbarDataState before each present call. The unit pickers are disabled while an update is in
 * progress, and the previews render the loaded, updating and update-failed cases.
 */
package com.cymetor.app.ui.screen.units

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.CardList
import com.cymetor.app.ui.component.CardListState
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.PressureUnit
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.TemperatureUnit
import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState

import kotlin.time.Duration.Companion.milliseconds

/**
 * Binds the view model's state and actions to the stateless units screen.
 */
@Composable
fun UnitsScreen(viewModel: UnitsViewModel, closeBottomSheet: () -> Unit) {

    // tryAgainAction is bound to loadUnits, so the retry buttons in both the network and generic
    // error views repeat the initial load rather than a failed update.
    UnitsScreen(
        screenState = viewModel.screenState,
        networkObserver = viewModel.networkObserver,
        closeBottomSheet = closeBottomSheet,
        onChangeRadonUnit = viewModel::onChangeRadonUnit,
        onChangeTemperatureUnit = viewModel::onChangeTemperatureUnit,
        onChangePressureUnit = viewModel::onChangePressureUnit,
        tryAgainAction = viewModel::loadUnits,
    )
}

/**
 * Stateless: the shown selection comes only from screenState, so picking a unit changes nothing on
 * screen until the caller publishes new state.
 */
@Composable
private fun UnitsScreen(
    screenState: UnitsScreenState,
    networkObserver: NetworkObserver,
    closeBottomSheet: () -> Unit,
    onChangeRadonUnit: (RadonUnit) -> Unit,
    onChangeTemperatureUnit: (TemperatureUnit) -> Unit,
    onChangePressureUnit: (PressureUnit) -> Unit,
    tryAgainAction: () -> Unit,
) {
    // The scope survives recomposition and is handed to the snackbar presenter.
    val scope = rememberCoroutineScope()

    // Created once and remembered, so the leading, subHeading and action values assigned further
    // down persist across recompositions and are what SnackbarHostDataState reads in the
    // scaffold's snackbarHost.
    val state = remember { SnackbarDataState(SnackbarHostState()) }
    // The presenter shows snackbars on the same host state that the scaffold displays.
    val snackbarPresenter = rememberSnackbarPresenter(state.hostState, scope)

    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.unitsViewTitle.asString(),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeBottomSheet,
                ),
            )
        },
        snackbarHost = { SnackbarHostDataState(state) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { scaffoldPadding ->

        Box(
            modifier = Modifier.padding(scaffoldPadding)
        ) {
            // unitsState tracks only loading the current units; saving a change is tracked
            // separately in screenState.updatingState.
            when (val unitsState = screenState.unitsState) {
                is AsyncOperationState.InProgress -> DownloadingBox()
                is AsyncOperationState.Error -> {
                    // The same shouldShowNetworkError flag also picks the snackbar text when an
                    // update fails, so both error cases follow one rule.
                    if (screenState.shouldShowNetworkError) {
                        // The onResume callback is empty, so only the retry button leads anywhere.
                        NetworkError(onTryAgain = tryAgainAction, onResume = {})
                    } else {
                        GenericError(onTryAgain = tryAgainAction)
                    }
                }

                is AsyncOperationState.Success -> {
                    // The list keeps showing these loaded units while an update is pending or has
                    // failed.
                    val initialUnits = unitsState.data
                    val updatingNewUnitsState = screenState.updatingState

                    // Shares the snackbar state and presenter with the update snackbars below, and
                    // it only runs once units have loaded.
                    CheckInternetConnectionError(
                        networkObserver = networkObserver,
                        snackbarDataState = state,
                        snackbarPresenter = snackbarPresenter,
                    )

                    // Passing the update state lets the list disable its controls during a pending
                    // update without hiding them.
                    UnitsList(
                        units = initialUnits,
                        state = updatingNewUnitsState,
                        onChangeRadonUnit = onChangeRadonUnit,
                        onChangeTemperatureUnit = onChangeTemperatureUnit,
                        onChangePressureUnit = onChangePressureUnit,
                    )

                    // Each branch assigns the shared state fields before calling Snackbar, so the
                    // snackbar that is presented reads the leading icon and subheading for that
                    // case.
                    when (updatingNewUnitsState) {
                        is AsyncOperationState.InProgress -> {
                            // No action button while updating; the spinner icon marks the snackbar
                            // as ongoing.
                            state.leading = Leading.Loading
                            state.subHeading = R.string.updatingUnitsDescription.asString()
                            state.action = null

                            Snackbar(snackbarPresenter, R.string.updatingStatus)
                        }

                        is AsyncOperationState.Error -> {
                            // The action is cleared here as well, so a failed update's snackbar
                            // offers no retry button; the user retries by picking a unit again.
                            state.leading = Leading.VectorIcon(R.drawable.ic_attention)
                            state.action = null

                            // For example, a failed update with shouldShowNetworkError true shows
                            // the networkErrorTitle message with the networkErrorSubtitle2
                            // subheading.
                            if (screenState.shouldShowNetworkError) {
                                state.subHeading = R.string.networkErrorSubtitle2.asString()
                                Snackbar(snackbarPresenter, R.string.networkErrorTitle)
                            } else {
                                state.subHeading = R.string.errorGenericSubtitle.asString()
                                Snackbar(snackbarPresenter, R.string.errorGenericTitle)
                            }
                        }

                        is AsyncOperationState.Success, null -> snackbarPresenter.dismiss()
                    }
                }
            }
        }
    }
}

/**
 * Every update snackbar uses Indefinite duration, so it stays until the update state becomes
 * Success or null and the caller calls dismiss, or until a later present call is made.
 */
@Composable
private fun Snackbar(
    snackbarPresenter: SnackbarPresenter,
    messageRes: Int,
) {
    // The resource id is resolved to text during composition, and 100 milliseconds is passed to
    // present together with the state.
    val newState = SnackbarState.Informative(
        text = messageRes.asString(),
        duration = SnackbarDuration.Indefinite,
    )
    snackbarPresenter.present(newState, 100.milliseconds)
}

/**
 * Builds a single card holding three segmented controls, one per unit kind, without a divider
 * after the card.
 */
@Composable
private fun UnitsList(
    units: UserUnits,
    state: AsyncOperationState<Unit>?,
    onChangeRadonUnit: (RadonUnit) -> Unit,
    onChangeTemperatureUnit: (TemperatureUnit) -> Unit,
    onChangePressureUnit: (PressureUnit) -> Unit,
) {
    // Equality with the InProgress object disables the controls only while an update runs; Error,
    // Success and null all leave them enabled.
    val isEnabled = state != AsyncOperationState.InProgress

    // The button lists are built from the same entries in the same order, so an entry's index
    // equals the position of its button in the control.
    val selectedRadon = RadonUnit.entries.indexOf(units.radon)
    val selectedTemperature = TemperatureUnit.entries.indexOf(units.temperature)
    val selectedPressure = PressureUnit.entries.indexOf(units.pressure)

    // Selected segments are derived from the current units; an unknown unit leaves nothing selected.
    Column(modifier = Modifier.padding(top = Size.TRIPLE_SPACING)) {
        CardList(
            state = CardListState(
                cards = listOf<CardListState.Card.List>(
                    CardListState.Card.List(
                        items = listOf(
                            CardListState.List.SegmentedControl(
                                buttons = RadonUnit.entries.map {
                                    // Clicking only reports the chosen unit; clicking the unit
                                    // that is already selected still calls the handler.
                                    ButtonState(
                                        text = it.sensorUnit.asLabel(),
                                        onClick = { onChangeRadonUnit(it) },
                                    )
                                },
                                enabled = isEnabled,
                                selectedIndex = selectedRadon.takeIf { it >= 0 },
                                label = R.string.sensorTypeRadonShort.asString(),
                                subLabel = R.string.selectUnitsSubTitle.asString(),
                                divider = { HorizontalDivider() },
                            ),

                            CardListState.List.SegmentedControl(
                                buttons = TemperatureUnit.entries.map {
                                    // Labels come from each unit's sensorUnit, so the button text
                                    // follows the conversion layer's wording.
                                    ButtonState(
                                        text = it.sensorUnit.asLabel(),
                                        onClick = { onChangeTemperatureUnit(it) },
                                    )
                                },
                                enabled = isEnabled,
                                selectedIndex = selectedTemperature.takeIf { it >= 0 },
                                label = R.string.sensorTypeTemp.asString(),
                                subLabel = R.string.selectUnitsSubTitle.asString(),
                                divider = { HorizontalDivider() },
                            ),

                            CardListState.List.SegmentedControl(
                                buttons = PressureUnit.entries.map {
                                    // The pressure control is the last row, so it is given no
                                    // divider.
                                    ButtonState(
                                        text = it.sensorUnit.asLabel(),
                                        onClick = { onChangePressureUnit(it) },
                                    )
                                },
                                enabled = isEnabled,
                                selectedIndex = selectedPressure.takeIf { it >= 0 },
                                label = R.string.sensorTypePressure.asString(),
                                subLabel = R.string.selectUnitsSubTitle.asString(),
                            ),
                        ),
                        showDivider = false,
                    ),
                ),
            ),
        )
    }
}

/**
 * Loaded units with no update pending, so no update snackbar is shown.
 */
@Composable
@Preview
private fun UnitsScreenPreview() {
    UnitsScreen(
        screenState = UnitsScreenState(
            unitsState = AsyncOperationState.Success(
                UserUnits(
                    radon = RadonUnit.PCI,
                    temperature = TemperatureUnit.C,
                    pressure = PressureUnit.HPA,
                )
            ),
        ),
        networkObserver = MockNetworkObserver(),
        closeBottomSheet = noOpFunction(),
        onChangeRadonUnit = noOpValueFunction(),
        onChangeTemperatureUnit = noOpValueFunction(),
        onChangePressureUnit = noOpValueFunction(),
        tryAgainAction = noOpFunction(),
    )
}

/**
 * An update in progress: disabled controls and the indefinite loading snackbar.
 */
@Composable
@Preview
private fun UpdateUnitsInProgressPreview() {
    UnitsScreen(
        screenState = UnitsScreenState(
            unitsState = AsyncOperationState.Success(
                UserUnits(
                    radon = RadonUnit.PCI,
                    temperature = TemperatureUnit.C,
                    pressure = PressureUnit.HPA,
                )
            ),
            updatingState = AsyncOperationState.InProgress,
        ),
        networkObserver = MockNetworkObserver(),
        closeBottomSheet = noOpFunction(),
        onChangeRadonUnit = noOpValueFunction(),
        onChangeTemperatureUnit = noOpValueFunction(),
        onChangePressureUnit = noOpValueFunction(),
        tryAgainAction = noOpFunction(),
    )
}

/**
 * A failed update with the default network flag, showing the error snackbar while the controls
 * stay enabled.
 */
@Composable
@Preview
private fun UpdateUnitsErrorPreview() {
    UnitsScreen(
        screenState = UnitsScreenState(
            unitsState = AsyncOperationState.Success(
                UserUnits(
                    radon = RadonUnit.PCI,
                    temperature = TemperatureUnit.C,
                    pressure = PressureUnit.HPA,
                )
            ),
            updatingState = AsyncOperationState.Error,
        ),
        networkObserver = MockNetworkObserver(),
        closeBottomSheet = noOpFunction(),
        onChangeRadonUnit = noOpValueFunction(),
        onChangeTemperatureUnit = noOpValueFunction(),
        onChangePressureUnit = noOpValueFunction(),
        tryAgainAction = noOpFunction(),
    )
}
