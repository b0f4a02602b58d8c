/*
 * Shows a device's sleep report as a state machine driven by SleepDetailsViewModel: a loading
 * view, one of two retryable error views, or the report itself. The report column combines a
 * global summary, a sync banner, an hourly disruptors chart with a tappable bar selection, the
 * night summaries and the bed and wake-up hours. Tapping the change-schedule link calls the view
 * model's requestSetSleepSchedule. The schedule dialog is driven only by the view model's
 * setSleepHoursState, and saving sends both the old and the new hours and notification flag back
 * through setSleepSchedule.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.sleep.disruptorsChart.DisruptorsChart
import com.cymetor.app.ui.screen.sleep.disruptorsChart.DisruptorsChartNode
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NightGlobalSummarySeverity
import com.cymetor.shared.domain.model.NightSummary
import com.cymetor.shared.domain.model.SleepConditions
import com.cymetor.shared.ui.screen.focuses.focusSelection.SetSleepHoursState
import com.cymetor.shared.ui.screen.sleep.SleepDetailsScreenState
import com.cymetor.shared.ui.screen.sleep.SleepDetailsViewModel
import com.cymetor.shared.ui.screen.sleep.SyncStateSnackbar
import com.cymetor.shared.util.dateTime.asStringHour
import com.cymetor.shared.util.dateTime.formatHoursAsTimeRange
import kotlinx.datetime.Instant
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Sleep report of one bedroom device (outer route SLEEP_DETAIL). Koin builds the view model from
 * the device id and name; the back arrow pops the route.
 */
@Composable
fun SleepDetailScreen(
    router: Router,
    serialNumber: String,
    deviceName: String,
    viewModel: SleepDetailsViewModel = koinViewModel(
        parameters = { parametersOf(DeviceId.fromSerialNumber(serialNumber), deviceName) }
    ),
) {
    // Fetching the sleep hours is what triggers the first load of the sleep conditions.
    StartEffect(viewModel::onStart)
    // The same viewModel::onResume is also handed to SetSleepScheduleDialog below, so the view
    // model gets that callback from both places.
    OnResume(viewModel::onResume)

    // The top bar always shows the view model's deviceName, whatever the screen state.
    Scaffold(
        topBar = {
            TitleAppBar(
                title = viewModel.deviceName,
                onBackClick = router::goBack,
                showNavigationIcon = true,
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Each error state carries its own onRetry, which goes straight to the retry button.
            // Only PresentingSleepCondition shows report content.
            when (val screenState = viewModel.screenState) {
                // Loading is matched by equality, not with is, so it is a single instance with no
                // data.
                SleepDetailsScreenState.Loading -> LoadingScreen()
                is SleepDetailsScreenState.ErrorScreen -> GenericError(onTryAgain = screenState.onRetry)
                is SleepDetailsScreenState.NetworkErrorScreen -> NetworkError(onTryAgain = screenState.onRetry)
                is SleepDetailsScreenState.PresentingSleepCondition -> PresentSleepConditions(
                    sleepConditions = screenState.sleepConditions,
                    syncStateSnackbar = screenState.syncStateSnackbar,
                    onBarClick = viewModel::trackBarClick,
                    requestSetSleepSchedule = viewModel::requestSetSleepSchedule,
                )
            }
        }
    }

    // The dialog stays open for as long as the view model holds a set-hours state; its switch sets
    // the sleep-report notification saved with the hours.
    viewModel.setSleepHoursState?.let { setState ->
        SetSleepScheduleDialog(
            startHour = setState.beginHour,
            endHour = setState.endHour,
            notificationPermissionMissing = setState.isNotificationPermissionDenied,
            isSaveEnabled = true,
            alarmPermissionMissing = setState.isScheduleAlarmPermissionDenied,
            closeDialog = viewModel::dismissSetSleepSchedule,
            saveSchedules = { newBeginHour, newEndHour, newIsNotificationEnabled, oldBeginHour, oldEndHour, _ ->
                viewModel.setSleepSchedule(
                    oldBeginHour = oldBeginHour,
                    oldEndHour = oldEndHour,
                    oldIsNotificationEnabled = setState.isNotificationEnabled,
                    newBeginHour = newBeginHour,
                    newEndHour = newEndHour,
                    newIsNotificationEnabled = newIsNotificationEnabled,
                )
            },
            onResume = viewModel::onResume,
            title = if (setState is SetSleepHoursState.Idle) {
                // Idle gets the normal schedule title. Any other SetSleepHoursState keeps the same
                // dialog open but titles it with the set-hours error.
                asString(R.string.sleepScheduleTitle)
            } else {
                asString(R.string.sleepScheduleSetHoursError)
            },
        )
    }
}

/**
 * The selected bar is remembered with sleepConditions as its key. A new SleepConditions value that
 * is not equal to the old one clears any selection, so a stale hour is never shown against fresh
 * data.
 */
@Composable
private fun PresentSleepConditions(
    sleepConditions: SleepConditions,
    syncStateSnackbar: SyncStateSnackbar,
    onBarClick: () -> Unit,
    requestSetSleepSchedule: (Int, Int) -> Unit,
) {
    // The tapped bar: its hour and colour. Tapping beside the bars clears it.
    var selectedBar by remember(sleepConditions) { mutableStateOf<Pair<Instant, Color>?>(null) }
    // The map entries are sorted by instant, so the bars run in time order whatever order the map
    // holds. For example, an hour with 5 details, 2 of them disruptors, becomes a node with
    // disruptorsCount 2 and valuesCount 5.
    val nodes = sleepConditions.details.entries.sortedBy { it.key }.map { (time, details) ->
        DisruptorsChartNode(
            time = time,
            hour = time.asLocalDateTime().hour,
            disruptorsCount = details.count { it.isDisruptor },
            valuesCount = details.size,
        )
    }
    // The whole report scrolls as one column. Its order is: summary, sync banner, chart, selection
    // details, night summaries, schedule.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        PresentGlobalSummary(sleepConditions)
        PresentSyncStateSnackbar(syncStateSnackbar)
        // A tap first records the bar locally and then reports it to the view model. With no
        // selection the chart gets Instant.DISTANT_PAST, which is earlier than any node time.
        DisruptorsChart(
            nodes = nodes,
            onBarClick = { bar ->
                selectedBar = bar
                onBarClick()
            },
            onClean = { selectedBar = null },
            instant = selectedBar?.first ?: Instant.DISTANT_PAST,
        )
        // The hour label and its details appear only while a bar is selected. The pair is split
        // into the bar's instant and colour.
        selectedBar?.let { (time, color) ->
            PresentSleepConditionLabel(color = color, on = time)
            // The details are looked up with the instant the chart reported, so it must equal a
            // key of sleepConditions.details exactly.
            PresentSelectedHour(sleepConditions, time)
        }
        // showFullDaySummary is true only when there is exactly one summary. With 1 summary each
        // card is 0.9 of the screen width, and with 3 summaries each is 0.8.
        PresentNightSummaries(
            summaries = sleepConditions.nightSummaries,
            showFullDaySummary = sleepConditions.nightSummaries.size == 1,
        )
        PresentSchedule(sleepConditions, requestSetSleepSchedule)
    }
}

@Composable
private fun PresentGlobalSummary(sleepConditions: SleepConditions) {
    // The when is an expression over the three severities. Each maps to its own drawable, and
    // there is no fallback icon.
    val icon = when (sleepConditions.nightGlobalSummary.severity) {
        NightGlobalSummarySeverity.GREEN -> R.drawable.sleep_summary_green
        NightGlobalSummarySeverity.YELLOW -> R.drawable.sleep_summary_yellow
        NightGlobalSummarySeverity.RED -> R.drawable.sleep_summary_red
    }
    Row(
        modifier = Modifier.padding(Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so screen readers rely on the description text
        // beside it.
        Image(imageVector = ImageVector.vectorResource(icon), contentDescription = null)
        Text(
            text = sleepConditions.nightGlobalSummary.description,
            modifier = Modifier.padding(start = Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
private fun PresentSyncStateSnackbar(syncStateSnackbar: SyncStateSnackbar) {
    // Each visible sync state gives a title and subtitle pair of string resources.
    val (title, subtitle) = when (syncStateSnackbar) {
        SyncStateSnackbar.NOT_SYNCED -> R.string.sleepDisruptorsSnackbarSyncRequestTitle to
            R.string.sleepDisruptorsSnackbarSyncRequestSubtitle
        SyncStateSnackbar.SYNCING -> R.string.sleepDisruptorsSnackbarSyncingTitle to
            R.string.sleepDisruptorsSnackbarSyncingSubtitle
        SyncStateSnackbar.GATHERING_DATA -> R.string.sleepDisruptorsSnackbarGatheringDataTitle to
            R.string.sleepDisruptorsSnackbarGatheringDataSubtitle
        SyncStateSnackbar.ERROR -> R.string.sleepDisruptorsSnackbarSyncingFailedTitle to
            R.string.sleepDisruptorsSnackbarSyncingFailedSubtitle
        // HIDDEN returns before any layout is emitted, so the banner takes no space at all.
        SyncStateSnackbar.HIDDEN -> return
    }
    // The modifier order matters: the first padding is an outer margin, the background fills
    // inside it, and the second padding insets the text within that surface.
    Column(
        modifier = Modifier
            .padding(horizontal = Size.DOUBLE_SPACING)
            .background(MaterialTheme.colorScheme.surface)
            .padding(Size.DOUBLE_SPACING),
    ) {
        Text(text = asString(title), style = MaterialTheme.typography.titleMedium)
        Text(text = asString(subtitle), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The hour of the tapped bar, marked with the bar's colour.
 */
@Composable
fun PresentSleepConditionLabel(color: Color, on: Instant) {
    // Only the hour of the instant is kept, so the minutes and seconds of the tapped bar are
    // ignored.
    val hour = on.asLocalDateTime().hour
    Row(
        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(Size.SPACING)
                .background(color = color, shape = CircleShape),
        )
        // The label spans one hour. Hour 22 gives formatHoursAsTimeRange(22, 23), and hour 23
        // passes 24 as the end, unwrapped.
        Text(
            text = formatHoursAsTimeRange(hour, hour + 1),
            modifier = Modifier.padding(start = Size.SPACING),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
private fun PresentSelectedHour(sleepConditions: SleepConditions, time: Instant) {
    // A time missing from details becomes an empty list, which leads to the no-disruptors message.
    val disruptors = sleepConditions.details[time].orEmpty().filter { it.isDisruptor }
    Column(modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING)) {
        // The no-disruptors text replaces only the disruptor list. The other sleep conditions
        // below are still shown.
        if (disruptors.isEmpty()) {
            Text(text = asString(R.string.sleepNoDisruptorsTitle), fontWeight = FontWeight.Bold)
            Text(text = asString(R.string.sleepNoDisruptorsDescription))
        }
        disruptors.forEach { detail ->
            Text(text = detail.title, fontWeight = FontWeight.Bold)
            Text(text = detail.description, modifier = Modifier.padding(bottom = Size.SPACING))
        }
        // Non-disruptor conditions are read from a separate map keyed by the same instant, and an
        // absent key shows nothing.
        sleepConditions.otherSleepConditions[time].orEmpty().forEach { condition ->
            Text(text = condition.description, modifier = Modifier.padding(bottom = Size.SPACING))
        }
    }
}

/**
 * The night's summaries side by side. With showFullDaySummary each one takes nearly the whole
 * screen width; otherwise they are narrower, so the next one shows at the edge.
 */
@Composable
fun PresentNightSummaries(summaries: List<NightSummary>, showFullDaySummary: Boolean) {
    // The width is worked out once and shared by every card in the row.
    val width = Size.screenWidth() * if (showFullDaySummary) 0.9 else 0.8
    LazyRow(modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING)) {
        // Items get no key, so they are identified only by position in the list.
        items(summaries) { summary ->
            NightSummaryItem(nightSummary = summary, width = width)
        }
    }
}

@Composable
private fun PresentSchedule(sleepConditions: SleepConditions, requestSetSleepSchedule: (Int, Int) -> Unit) {
    // Only the hours of the begin and end instants are shown and sent on, so any minutes are
    // dropped.
    val beginHour = sleepConditions.beginInstant.asLocalDateTime().hour
    val endHour = sleepConditions.endInstant.asLocalDateTime().hour
    Column(
        modifier = Modifier.padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.spacedBy(Size.SPACING),
    ) {
        Text(text = "${asString(R.string.sleepDisruptorsBedTimeScheduleTitle)}: ${beginHour.asStringHour()}")
        Text(text = "${asString(R.string.sleepDisruptorsWakeupScheduleTitle)}: ${endHour.asStringHour()}")
        // The link passes the hours currently displayed, so a schedule request starts from what
        // the user sees.
        Text(
            text = asString(R.string.sleepDisruptorsChangeScheduleTitle),
            modifier = Modifier.clickable { requestSetSleepSchedule(beginHour, endHour) },
            color = MaterialTheme.colorScheme.surfaceTint,
            textDecoration = TextDecoration.Underline,
        )
    }
}
