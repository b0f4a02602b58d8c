/*
 * Builds the Compose screen where the user picks which focuses apply to a device and, for the
 * sleep focus, reviews or edits the sleep schedule. The entry composable gets a
 * FocusSelectionViewModel from Koin with the device id, name and type. It passes the model's
 * screen state, its sleep-hours state and its methods as callbacks into a stateless overload,
 * which previews also call. That overload shows a loader, the selectable focus list with a save or
 * close button, or closes the sheet, according to the screen state. Focus toggles flow up through
 * setFocusSelection, and the sleep info item below the list reads the same SelectionScreen to
 * choose between an unavailable notice with shop links, the current schedule or an error, plus a
 * schedule dialog while setSleepHoursState is present.
 */
package com.cymetor.app.ui.screen.focuses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

import com.cymetor.app.intercom.IntercomManager
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SelectableButton
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.sleep.SetSleepScheduleDialog
import com.cymetor.app.ui.screen.webView.UrlName
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.compose.TextWithIcon
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceFocus
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.isTern
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionScreenState
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionViewModel
import com.cymetor.shared.ui.screen.focuses.focusSelection.GetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepHoursState
import com.cymetor.shared.util.dateTime.asStringHour

/**
 * Stateful entry point. The default model argument builds the Koin view model from the serial
 * number, the device name and the device type name, so callers normally pass only the routing data
 * and the close callback. showSchedulerInfo starts true and nothing in this function changes it,
 * so from here the sleep info item is always requested.
 */
@Composable
fun FocusSelectionScreen(
    router: Router,
    serialNumber: String,
    deviceName: String,
    deviceTypeName: String,
    model: FocusSelectionViewModel = koinViewModel(
        parameters = {
            parametersOf(
                DeviceId.fromSerialNumber(serialNumber),
                deviceName,
                DeviceType.from(deviceTypeName),
            )
        }
    ),
    closeBottomSheet: () -> Unit,
) {
    var showSchedulerInfo by remember {
        mutableStateOf(true)
    }
    // The StartEffect block asks the model to start and reports through IntercomManager that the
    // focuses screen was interacted with.
    StartEffect {
        model.onStart()
        IntercomManager().updateFocusesInteracted()
    }

    // Hands everything to the stateless overload, with most callbacks being method references on
    // the model. The shop link maps a device type to a URL name: types for which isTern() holds
    // open ECOMMERCE_WAVE_ENHANCE and all others open ECOMMERCE, both through the WEB_VIEW
    // destination.
    FocusSelectionScreen(
        deviceName = deviceName,
        screenState = model.screenState,
        sleepHoursState = model.sleepHoursState,
        closeBottomSheet = closeBottomSheet,
        onSaveFocusesClick = model::setFocuses,
        setFocusSelection = model::setFocusSelection,
        showSchedulerInfo = showSchedulerInfo,
        navigateToECommerce = { deviceType: DeviceType ->
            router.goTo(
                destination = Destination.WEB_VIEW,
                arguments = listOf(
                    Destination.Argument.URL_NAME to
                        if (deviceType.isTern()) UrlName.ECOMMERCE_WAVE_ENHANCE else UrlName.ECOMMERCE,
                ),
            )
        },
        closeDialog = model::dismissSetSleepSchedule,
        requestSetSleepSchedule = model::requestSetSleepSchedule,
        saveSchedules = model::setSleepSchedule,
        onResume = model::onResume,
    )
}

/**
 * Stateless overload that draws only from its arguments, which lets previews supply fixed states
 * and no-op callbacks. The close icon in the app bar and the close branch of the bottom button
 * both call closeBottomSheet.
 */
@Composable
fun FocusSelectionScreen(
    deviceName: String,
    screenState: FocusSelectionScreenState,
    sleepHoursState: SleepHoursState,
    closeBottomSheet: () -> Unit,
    onSaveFocusesClick: () -> Unit,
    setFocusSelection: (Focus, Boolean) -> Unit,
    showSchedulerInfo: Boolean,
    navigateToECommerce: (DeviceType) -> Unit,
    closeDialog: () -> Unit,
    requestSetSleepSchedule: (Int, Int) -> Unit,
    saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
    onResume: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = asString(R.string.focusButtonTitle),
                subtitle = deviceName,
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = closeBottomSheet,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        // The Scaffold hands its content padding in as it, and that padding is forwarded so the
        // list sits below the app bar. UpdatedFocusList draws nothing and calls closeBottomSheet,
        // so the sheet closes once the model reports the focus list as updated.
        when (screenState){
            is FocusSelectionScreenState.LoadingScreen -> LoadingScreen()
            is FocusSelectionScreenState.SelectionScreen -> PresentSelectionScreen(
                values = it,
                screen = screenState,
                state = sleepHoursState,
                setFocusSelection = setFocusSelection,
                showSchedulerInfo = showSchedulerInfo,
                onSaveFocusesClick = onSaveFocusesClick,
                navigateToECommerce = navigateToECommerce,
                closeDialog = closeDialog,
                requestSetSleepSchedule = requestSetSleepSchedule,
                saveSchedules = saveSchedules,
                onResume = onResume,
                closeBottomSheet = closeBottomSheet)
            is FocusSelectionScreenState.UpdatedFocusList -> closeBottomSheet()
        }
    }
}

/**
 * Lays out the focus list and the bottom button in one column. The list rows and the sleep info
 * item all read the same SelectionScreen, so a change in its selection shows up in both.
 */
@Composable
private fun PresentSelectionScreen(values: PaddingValues,
                                   screen: FocusSelectionScreenState.SelectionScreen,
                                   state : SleepHoursState,
                                   setFocusSelection: (Focus, Boolean) -> Unit,
                                   showSchedulerInfo: Boolean,
                                   onSaveFocusesClick: () -> Unit,
                                   navigateToECommerce: (DeviceType) -> Unit,
                                   closeDialog: () -> Unit,
                                   requestSetSleepSchedule: (Int, Int) -> Unit,
                                   saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
                                   onResume: () -> Unit,
                                   closeBottomSheet: () -> Unit){

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values), )
    {
        // focusSelectionChanged decides both the label and the action of the bottom button. When
        // true, the button shows the set-focus title and saves through onSaveFocusesClick;
        // otherwise it shows the close title and closes the sheet.
        val buttonState = screen.focusSelectionChanged
        // Remembered for this column. ShowFocus sets it to true through focusItem when the sleep
        // focus row is tapped.
        val sleepFocusChanged = remember { mutableStateOf(false) }

        // With weights 4 and 1, the list gets four fifths of the height left after padding and the
        // button box gets one fifth. For example, 500 dp left gives 400 dp to the list and 100 dp
        // to the box.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(4f)
                .padding(
                    start = 0.dp,
                    top = 63.dp,
                    end = 0.dp,
                    bottom = Size.DOUBLE_SPACING,
                ),
            verticalArrangement = Arrangement.Top,)
        {
            val focuses = screen.focusesToShow

            // One row per entry of focusesToShow, in list order; focusItem decides whether each
            // row starts selected.
            items(focuses)
            { deviceFocus ->
                focusItem( deviceFocus = deviceFocus,
                    selectedFocusesList = screen,
                    setFocusSelection = setFocusSelection,
                    wasSleepFocusChanged = sleepFocusChanged)
            }

            // A single trailing item after all focus rows holds the sleep schedule info, so it
            // scrolls together with the list.
            item {
                sleepFocusInfoItem(selectedFocusesList = screen,
                    showSchedulerInfo = showSchedulerInfo,
                    state = state,
                    navigateToECommerce = navigateToECommerce,
                    closeDialog = closeDialog,
                    requestSetSleepSchedule = requestSetSleepSchedule,
                    saveSchedules = saveSchedules,
                    onResume = onResume)
            }
        }

        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth())
        {
            // The button is aligned to the bottom centre of its box with 60 dp of bottom padding,
            // and it uses fixed colours rather than theme colours.
            SimpleRoundedButton(
                text = asString(
                    resId = if (buttonState) {
                        R.string.setFocusDetailScreenButtonTitle
                    } else {
                        R.string.closeButtonTitle
                    }
                ),
                onClick = {
                    if (buttonState) {
                        onSaveFocusesClick()
                    } else {
                        closeBottomSheet()
                    }
                },
                modifier = Modifier
                    .padding(bottom = 60.dp)
                    .align(alignment = Alignment.BottomCenter),
                contentColor = CymetorColors.SUNLIGHT,
                backgroundColor = CymetorColors.SHARK,
            )
        }

        // Reset the one-shot flag once the sleep focus change has been handled in this composition
        if (sleepFocusChanged.value)
        {
            sleepFocusChanged.value = false
        }
    }
}

/**
 * One selectable row for a focus. The title and icon come from getFocusSelectionScreenModel for
 * that focus, and the button is disabled when the device reports the focus as not
 * availableToSelect.
 */
@Composable
fun ShowFocus(
    deviceFocus: DeviceFocus,
    selected: Boolean,
    setFocusSelection: (Focus, Boolean) -> Unit,
    wasSleepFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val currentFocus = getFocusSelectionScreenModel(deviceFocus.focus)

    Row(
        modifier = modifier
            .padding(Size.SPACING)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // remember has no key, so selected is read only when the row first enters composition.
        // After that the row keeps its own toggled value and passes each new value to
        // setFocusSelection.
        val isSelected = remember {
            mutableStateOf(selected)
        }

        SelectableButton(
            text = asString(currentFocus.title),
            selected = isSelected.value,
            onClick = {
                isSelected.value = !isSelected.value
                setFocusSelection(deviceFocus.focus, isSelected.value)
                if (deviceFocus.focus == Focus.SLEEP) {
                    // Only the sleep focus raises this flag, whether it was just turned on or off;
                    // taps on other focuses never call wasSleepFocusChanged.
                    wasSleepFocusChanged(true)
                }
                      },
            enabled = deviceFocus.availableToSelect,
            iconRes = currentFocus.icon,
        )
    }
}

/**
 * Content of the sleep info item. When the sleep focus is not available, it shows a notice with
 * two underlined device type links. When the focus is available and selected and the current hours
 * state is known, it shows the schedule. In every other case it emits an empty column.
 */
@Composable
internal fun ShowAdditionallySleepFocusInfo(
    sleepFocusAvailable: Boolean,
    sleepFocusSelected: Boolean,
    state: SleepHoursState,
    navigateToECommerce: (DeviceType) -> Unit,
    closeDialog: () -> Unit,
    requestSetSleepSchedule: (Int, Int) -> Unit,
    saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
    onResume: () -> Unit,
)
{
    val currentTheme = LocalTheme.current
    // Link colour follows the theme from LocalTheme: APP_ACTION in light and ATMOSPHERE in dark.
    val appActionColor = when (currentTheme) {
        Theme.LIGHT -> CymetorColors.APP_ACTION
        Theme.DARK -> CymetorColors.ATMOSPHERE
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // When this is null, no schedule text or dialog is shown, even with sleep selected.
        val sleepHoursState : GetSleepHoursState? = state.getSleepHoursState

        if (!sleepFocusAvailable) {

            Text(
                text = asString(R.string.sleepFocusUnavailableForDeviceText),
                modifier = Modifier.padding(
                    start = Size.DOUBLE_SPACING,
                    top = Size.DOUBLE_SPACING,
                    end = Size.DOUBLE_SPACING,
                ),
                color = when (currentTheme) {
                    Theme.LIGHT -> CymetorColors.GREY_NEVADA
                    Theme.DARK -> CymetorColors.GREY_MERCURY
                },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )

            // The two links and the separator share one row. Each link passes a fixed device type,
            // VIEW_PLUS or WAVE_ENHANCE, to navigateToECommerce, and the entry screen's mapping
            // turns that type into a web page name.
            Row(
                modifier = Modifier.padding(
                    bottom = Size.DOUBLE_SPACING
                ),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = asString(R.string.deviceTypeViewPlus),
                    modifier = Modifier.clickable {
                        navigateToECommerce(DeviceType.VIEW_PLUS)
                    },
                    color = appActionColor,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Text(text = asString(R.string.sleepFocusUnavailableForSeparator),
                    modifier = Modifier.padding(
                        start = Size.HALF_SPACING,
                        end = Size.HALF_SPACING,
                    ),
                    color = MaterialTheme.colorScheme.surfaceTint,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )

                Text(
                    text = asString(R.string.deviceTypeWaveEnhance),
                    modifier = Modifier.clickable {
                        navigateToECommerce(DeviceType.WAVE_ENHANCE)
                    },
                    color = appActionColor,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        } else {
            // An available sleep focus that is not selected shows nothing below the list.
            if (sleepFocusSelected) {
                if (sleepHoursState != null) {
                    SleepSchedulerInfo(
                        getSleepHoursState = sleepHoursState,
                        setSleepHoursState = state.setSleepHoursState,
                        closeDialog = closeDialog,
                        requestSetSleepSchedule = requestSetSleepSchedule,
                        saveSchedules = saveSchedules,
                        onResume = onResume)
                }
            }
        }
    }
}

/**
 * Shows the current sleep hours or a load error, and on top of that the schedule dialog while
 * setSleepHoursState is non-null. The two parts are independent, so the dialog can appear even
 * when the hours failed to load.
 */
@Composable
fun SleepSchedulerInfo(getSleepHoursState: GetSleepHoursState,
                       setSleepHoursState: SetSleepHoursState?,
                       closeDialog: () -> Unit,
                       requestSetSleepSchedule: (Int, Int) -> Unit,
                       saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
                       onResume: () -> Unit,)
{

    // Both error kinds share one branch and differ only in the description text that asDescription
    // picks.
    when(getSleepHoursState)
    {
        is GetSleepHoursState.Current -> SleepHoursInfo(
            description = getSleepHoursState.asDescription(),
            beginHour = getSleepHoursState.beginHour,
            endHour = getSleepHoursState.endHour,
            setSleepSchedule = requestSetSleepSchedule)
        is GetSleepHoursState.NetworkError, is GetSleepHoursState.UnexpectedError ->
            SleepHoursError(description = getSleepHoursState.asDescription())
    }

    setSleepHoursState?.let { setState ->
        val errorMessage = setState.asErrorMessage()

        // isSaveEnabled is always true here, and the dialog title is the message from
        // asErrorMessage. As an example of the argument reshuffle: if the dialog reports 23, 7,
        // true as new values and 22, 6 as the opened-with hours, saveSchedules receives 22, 6,
        // setState.isNotificationEnabled, 23, 7, true. The dialog's sixth value is dropped, and
        // the old notification switch comes from the state instead.
        SetSleepScheduleDialog(
            startHour = setState.beginHour,
            endHour = setState.endHour,
            notificationPermissionMissing = setState.isNotificationPermissionDenied,
            isSaveEnabled = true,
            alarmPermissionMissing = setState.isScheduleAlarmPermissionDenied,
            closeDialog = closeDialog,
            // The dialog hands over the edited hours and switch first, the opened-with hours last.
            saveSchedules = { newBegin, newEnd, newNotification, oldBegin, oldEnd, _ ->
                saveSchedules(oldBegin, oldEnd, setState.isNotificationEnabled, newBegin, newEnd, newNotification)
            },
            onResume = onResume,
            title = errorMessage,
        )
    }
}

/**
 * Shows the schedule description and an underlined link. Tapping the link passes the displayed
 * beginHour and endHour to setSleepSchedule, which SleepSchedulerInfo wires to
 * requestSetSleepSchedule.
 */
@Composable
private fun SleepHoursInfo(description: String,
                           beginHour: Int,
                           endHour: Int,
                           setSleepSchedule: (Int, Int) -> Unit)
{
    Column(modifier = Modifier
        .padding(horizontal = Size.DOUBLE_SPACING)
        .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        Text(text = description,
            modifier = Modifier
                .padding(bottom = Size.SPACING),
            color = MaterialTheme.colorScheme.surfaceTint,
            textAlign = TextAlign.Center,)

        Text(text = asString(R.string.sleepDisruptorsChangeScheduleTitle),
            modifier = Modifier
                .clickable {
                    setSleepSchedule(beginHour, endHour)
                },
            color = MaterialTheme.colorScheme.surfaceTint,
            textDecoration = TextDecoration.Underline,)
    }
}

/**
 * Error line with a leading attention icon. TextWithIcon receives the icon and the label as
 * lambdas and calls the label with an annotated string and an inline content map.
 */
@Composable
private fun SleepHoursError(description: String)
{
    TextWithIcon(composeIcon = { sleepHoursErrorIcon() },
        { text, inlineContent -> sleepHoursErrorLabel(text, inlineContent) },
        description)
}

/**
 * contentDescription is null, so accessibility services skip the icon and read only the text.
 */
@Composable
private fun sleepHoursErrorIcon() =
    Icon(
        painter = painterResource(R.drawable.ic_attention),
        contentDescription = null,
        tint = CymetorColors.OSLO_GREY,
    )

/** Centered grey text; inline placeholders in the annotated string are filled from the map by id. */
@Composable
private fun sleepHoursErrorLabel(annotatedString: AnnotatedString, inlineContent: Map<String, InlineTextContent>) =
    Text(
        text = annotatedString,
        modifier = Modifier.padding(start = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING),
        color = CymetorColors.OSLO_GREY,
        textAlign = TextAlign.Center,
        inlineContent = inlineContent,
    )

/** One list row: a focus is shown selected when it is in the screen's current selection. */
@Composable
private fun focusItem(
    deviceFocus: DeviceFocus,
    selectedFocusesList: FocusSelectionScreenState.SelectionScreen,
    setFocusSelection: (Focus, Boolean) -> Unit,
    wasSleepFocusChanged: MutableState<Boolean>,
) = ShowFocus(
    deviceFocus = deviceFocus,
    selected = deviceFocus.focus in selectedFocusesList.selectedFocus,
    setFocusSelection = setFocusSelection,
    wasSleepFocusChanged = { wasSleepFocusChanged.value = it },
)

/** The sleep info item below the focus list, shown while showSchedulerInfo is set. */
@Composable
private fun sleepFocusInfoItem(
    selectedFocusesList: FocusSelectionScreenState.SelectionScreen,
    showSchedulerInfo: Boolean,
    state: SleepHoursState,
    navigateToECommerce: (DeviceType) -> Unit,
    closeDialog: () -> Unit,
    requestSetSleepSchedule: (Int, Int) -> Unit,
    saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
    onResume: () -> Unit,
) {
    // With the flag off, the list item still exists but draws nothing.
    if (!showSchedulerInfo) return
    // Availability needs a SLEEP entry in focusesToShow that is availableToSelect, while selection
    // is read from selectedFocus. For example, a listed but unavailable SLEEP entry gives the
    // unavailable notice even when SLEEP is in selectedFocus, and a missing SLEEP entry gives the
    // same notice.
    ShowAdditionallySleepFocusInfo(
        sleepFocusAvailable = selectedFocusesList.focusesToShow.any { it.focus == Focus.SLEEP && it.availableToSelect },
        sleepFocusSelected = Focus.SLEEP in selectedFocusesList.selectedFocus,
        state = state,
        navigateToECommerce = navigateToECommerce,
        closeDialog = closeDialog,
        requestSetSleepSchedule = requestSetSleepSchedule,
        saveSchedules = saveSchedules,
        onResume = onResume,
    )
}

/**
 * Maps each sleep-hours state to user text. The Current case uses the default wording when
 * isDefault is set and the current wording otherwise, inserting the begin and end hours after
 * formatting each with asStringHour; for example, 22 and 6 are each formatted before insertion.
 */
@Composable
private fun GetSleepHoursState.asDescription() : String
{
    return when(this)
    {
        is GetSleepHoursState.NetworkError ->  asString(R.string.focusSelectionSetCurrentScheduleNetworkError)
        is GetSleepHoursState.UnexpectedError -> asString(R.string.focusSelectionSetCurrentScheduleUnexpectedError)
        is GetSleepHoursState.Current ->
        {
            if (this.isDefault )
            {
                asString(R.string.focusSelectionSetDefaultScheduleDescription, this.beginHour.asStringHour(), this.endHour.asStringHour())
            }
            else
            {
                asString(R.string.focusSelectionSetCurrentScheduleDescription, this.beginHour.asStringHour(), this.endHour.asStringHour())
            }
        }
    }
}

/**
 * Previews are wrapped in CymetorTheme so that the themed colours and typography apply.
 */
@Preview
@Composable
fun FocusSelectionScreenPreview() {
    CymetorTheme {
        FocusSelectionScreenPreviewContent()
    }
}

/**
 * Loading preview. Because the state is LoadingScreen, only the app bar and the loader are drawn,
 * and only the close icon's no-op callback can fire.
 */
@Preview
@Composable
fun FocusSelectionScreenLoadingPreview() {
    CymetorTheme {
        FocusSelectionScreenLoadingPreviewContent()
    }
}

/** The loading state with both sleep hours unset and every callback a no-op. */
@Composable
private fun FocusSelectionScreenLoadingPreviewContent() =
    FocusSelectionScreen(
        "Living room",
        FocusSelectionScreenState.LoadingScreen,
        SleepHoursState(null, null),
        noOpFunction(),
        noOpFunction(),
        { _: Focus, _: Boolean -> },
        true,
        { _: DeviceType -> },
        noOpFunction(),
        { _: Int, _: Int -> },
        { _: Int, _: Int, _: Boolean, _: Int, _: Int, _: Boolean -> },
        noOpFunction(),
    )
