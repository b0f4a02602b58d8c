/*
 * Draws a blurred, rounded sync panel and picks what it shows from the current SyncStep and a map
 * of per-device sync states. SyncingCenterView turns that map into one headline device, plus a
 * list of all devices that are Syncing or Preparing. It then stacks three layers in one Box:
 * searching, search ended and syncing. Each layer gets its own visibility flag, so the layer that
 * matches the step fades or slides in while the others animate out in the same spot.
 * AllDevicesUpToDate and NoBluetoothDevicesInReach are separate panels with the same frame, and
 * the previews render each state with fixed sample data.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.subtitle
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.usecase.DeviceSyncState
import com.cymetor.shared.usecase.SyncStep
import dev.chrisbanes.haze.HazeDefaults
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.rememberHazeState

@Composable
fun SyncingCenterView(
    hazeState: HazeState,
    devices: List<Device>,
    syncingStates: Map<DeviceId, DeviceSyncState>,
    step: SyncStep?,
) {
    // The headline device for the syncing layer. It is only ever assigned, never set back to null,
    // so it keeps the last Syncing device and its last progress while no entry is Syncing.
    var expandedDevice by remember { mutableStateOf<DeviceWithSyncState?>(null) }
    // Remembered so the count outlives the SearchEnded step. When the step moves on, the
    // SearchEnded layer still shows the right number while it animates out, instead of dropping to
    // a default.
    var devicesInReach: Int by remember { mutableIntStateOf(0) }

    (step as? SyncStep.SearchEnded)?.let { searchEnded ->
        devicesInReach = searchEnded.devicesInReach
    }

    // Takes the first entry whose state is Syncing, in the map's iteration order. For example, {A:
    // Preparing, B: Syncing(0.4), C: Syncing(0.9)} picks B. If no device in devices has that id,
    // expandedDevice keeps its previous value.
    syncingStates.toList().firstOrNull { (_, state) -> state is DeviceSyncState.Syncing }?.let { (deviceId, syncState) ->
        devices.find { it.id == deviceId }?.let { device ->
            expandedDevice = DeviceWithSyncState(
                name = device.name,
                serialNumber = device.id.serialNumber,
                syncState = syncState,
            )
        }
    }

    // Keyed only on syncingStates, so the list is rebuilt when that map changes. A change to
    // devices alone reuses the previous list and names.
    val syncingDevices = remember(syncingStates) {
        // Unlike the headline, this list also takes Preparing devices. Entries whose id has no
        // match in devices are dropped by mapNotNull, so the list can be shorter than the map.
        syncingStates.toList()
            .filter { (_, state) -> state is DeviceSyncState.Syncing || state == DeviceSyncState.Preparing }
            .mapNotNull { (deviceId, state) ->
                devices.find { it.id == deviceId }?.let { device ->
                    DeviceWithSyncState(
                        name = device.name,
                        serialNumber = device.id.serialNumber,
                        syncState = state,
                    )
                }
            }
    }

    // Modifier order matters here. animateContentSize comes first so the panel height animates
    // when layers swap. The shadow gets 30dp elevation only on API 29 (Q) and later, and zero
    // below. The padding runs before clip, and clip runs before hazeEffect, so the blur and tint
    // are cut to the rounded shape inside the outer margin.
    Box(
        modifier = Modifier
            .animateContentSize()
            .fillMaxWidth()
            .shadow(
                elevation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 30.dp else 0.dp,
                ambientColor = Color(0x33000000),
                spotColor = Color(0x33000000),
            )
            .padding(horizontal = 8.dp)
            .padding(bottom = 25.dp)
            .clip(RoundedCornerShape(Size.SyncingCenter.CORNER_RADIUS))
            .hazeEffect(
                hazeState,
                style = HazeDefaults.style(
                    backgroundColor = CymetorColors.SyncingCenter.BACKGROUND_COLOR,
                    tint = HazeTint(CymetorColors.SyncingCenter.BACKGROUND_COLOR),
                    blurRadius = Size.SyncingCenter.BLUR,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The three layers are siblings in a TopStart Box, so they overlap in the same place. With
        // step = Searching only this layer is visible. A null step hides all three, and the Box
        // keeps only the layers' reserved minimum heights.
        LookingForDevices(visible = step is SyncStep.Searching)
        SearchEnded(visible = (step is SyncStep.SearchEnded), devicesInReach = devicesInReach)
        // Idle shows this layer as well as Syncing. Syncing still draws nothing unless
        // expandedDevice holds a Syncing state, so what Idle shows depends on the stale headline
        // kept above.
        Syncing(
            visible = step is SyncStep.Syncing || step is SyncStep.Idle,
            device = expandedDevice,
            syncingDevices = syncingDevices,
        )
    }
}

@Composable
internal fun LookingForDevices(
    visible: Boolean,
) {
    // The composition loads from a raw resource. Progress loops endlessly and is created outside
    // AnimatedVisibility, so it keeps running whatever the visible flag is.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_scanning_devices))
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    // The 60dp minimum height matches the SearchEnded row and the Syncing header, so the panel
    // does not jump in height when one layer replaces another.
    Row(
        modifier = Modifier
            .heightIn(min = 60.dp)
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            LottieAnimation(
                composition,
                progress = { progress },
                modifier = Modifier
                    .padding(end = Size.SPACING)
                    .align(Alignment.CenterVertically),
                contentScale = ContentScale.FillWidth,
            )
        }

        // The exit offset lambda receives the text's full height, and it * -2 moves it up by twice
        // that. For example, a 24px-tall line ends at -48px after 500ms, sliding out past the top
        // while the animation fades in.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 500),
            ) { it * -2 },
        ) {
            Text(
                text = stringResource(R.string.scanning_devices),
                color = CymetorColors.PURITY,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
internal fun SearchEnded(
    visible: Boolean,
    devicesInReach: Int,
) {
    // Same height and padding as the searching row, so the count and text line up where the
    // scanning animation and label were.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .padding(horizontal = 18.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The badge appears only for a positive count. With 0 the AnimatedVisibility has no
            // content and the message starts at the row's left padding.
            if (devicesInReach > 0) {
                Box(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(32.dp)
                        .padding(3.dp)
                        .clip(RoundedCornerShape(56.dp))
                        .background(CymetorColors.PADUA),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = devicesInReach.toString(),
                        modifier = Modifier.Companion.align(Alignment.Center),
                        color = CymetorColors.AMAZON,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.subtitle,
                    )
                }
            }
        }

        // Enters from twice its height below and leaves by twice its height above. Paired with the
        // searching label's upward exit, this reads as the new text pushing the old one up.
        AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 500),
            ) { it * 2 },
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 500),
            ) { it * -2 },
        ) {
            // A positive count selects a plural heading by quantity. For example, 3 picks the
            // "other" form in English. Zero uses the plain no-devices string instead of the
            // plural's zero form.
            val text = if (devicesInReach > 0) {
                pluralStringResource(id = R.plurals.syncSnackbarFoundDeviceHeading, devicesInReach)
            } else {
                asString(R.string.noBluetoothDevicesInReach)
            }
            Text(
                text = text,
                color = CymetorColors.PURITY,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
internal fun Syncing(
    visible: Boolean,
    device: DeviceWithSyncState?,
    syncingDevices: List<DeviceWithSyncState>,
    initiallyExpanded: Boolean = false,
) {
    // Read from initiallyExpanded only on first composition. After that, only a tap on the header
    // changes it, and it holds across recompositions while this composable stays in the tree.
    var expanded by remember { mutableStateOf(initiallyExpanded) }

    // Copied to a local val so the is-check below can smart-cast it to DeviceSyncState.Syncing and
    // read progress.
    val syncState = device?.syncState
    // Nothing is drawn unless the headline is Syncing. If only Preparing devices exist, there is
    // no header, no chevron and no list, even when visible is true.
    if (device != null && syncState is DeviceSyncState.Syncing) {
        // The duration depends on the target value. A target above 0.1 animates over 300ms, for
        // example 0.5 to 0.7. A target of 0.1 or less snaps at once, so a jump from 0.9 back to
        // 0.05 for a new device shows no backward sweep.
        val animatedProgress by animateFloatAsState(
            targetValue = syncState.progress,
            animationSpec = tween(durationMillis = if (syncState.progress > 0.1f) 300 else 0, easing = FastOutSlowInEasing),
        )
        // Turns the chevron half a turn: 0° collapsed, 180° expanded, linear over 300ms, in step
        // with the expanded flag toggled by the header tap.
        val rotation by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f,
            animationSpec = tween(300, easing = LinearEasing),
        )

        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The whole header is the tap target. clickable comes before padding, so the
                // padded area counts too, and each tap flips expanded.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            expanded = !expanded
                        }
                        .heightIn(min = 60.dp)
                        .padding(vertical = 4.dp)
                        .padding(start = 18.dp, end = 20.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The 30dp end padding keeps room for the chevron aligned at CenterEnd, so a
                    // long name ellipsizes before it reaches the icon.
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(end = 30.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        CircularProgressIndicator(
                            progress = { animatedProgress },
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(32.dp)
                                .padding(3.dp),
                            color = CymetorColors.SyncingCenter.PROGRESS_COLOR,
                            strokeWidth = 3.dp,
                            trackColor = CymetorColors.SyncingCenter.PROGRESS_BACKGROUND_COLOR,
                            gapSize = 0.dp,
                        )

                        // contentKey compares serial numbers, so a new state object for the same
                        // device with fresh progress does not replay the slide. Only a switch to
                        // another serial animates the name out and in.
                        AnimatedContent(
                            targetState = device,
                            transitionSpec = {
                                slideInVertically(
                                    animationSpec = tween(durationMillis = 500),
                                ) { it * 2 } togetherWith slideOutVertically(
                                    animationSpec = tween(durationMillis = 500),
                                ) { it * -2 }
                            },
                            contentKey = { it.serialNumber },
                        ) {
                            Text(
                                text = it.name,
                                color = CymetorColors.PURITY,
                                overflow = TextOverflow.Ellipsis,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(Size.SENSOR_ICON_SIZE),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_up),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .rotate(rotation),
                            colorFilter = ColorFilter.tint(CymetorColors.PURITY),
                        )
                    }
                }

                // The divider and list appear and disappear without their own animation. The
                // panel's height change is animated by animateContentSize on the outer Box in
                // SyncingCenterView.
                if (expanded) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = CymetorColors.SyncingCenter.PROGRESS_BACKGROUND_COLOR,
                    )

                    // This list comes from syncingStates apart from the headline, so it usually
                    // repeats the headline device and also shows Preparing devices.
                    DevicesSyncingList(
                        syncingDevices,
                    )
                }
            }
        }
    }
}

@Composable
private fun DevicesSyncingList(list: List<DeviceWithSyncState>) {
    // An empty list draws nothing, so an expanded panel shows only the divider.
    if (list.isNotEmpty()) {
        // The 100dp height cap makes longer lists scroll inside the panel instead of growing it.
        // The eight-row preview below exceeds that cap.
        LazyColumn(
            modifier = Modifier
                .padding(start = 0.dp, top = 14.5.dp, end = 0.dp, bottom = 7.5.dp)
                .heightIn(max = 100.dp),
        ) {
            // Serial numbers serve as LazyColumn item keys, so each one must appear only once in
            // the list passed in.
            items(
                list,
                key = { it.serialNumber },
            ) { item ->
                Text(
                    text = item.name,
                    color = CymetorColors.PURITY,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * A standalone panel that no SyncStep in this file switches on. Its frame differs from
 * SyncingCenterView: 16dp side margin instead of 8dp, 30dp elevation on every API level, no tint,
 * and no animateContentSize on the outer Box.
 */
@Composable
fun AllDevicesUpToDate(hazeState: HazeState) {
    Box(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .shadow(elevation = 30.dp, ambientColor = Color(0x33000000), spotColor = Color(0x33000000))
            .padding(horizontal = 16.dp)
            .padding(bottom = 25.dp)
            .clip(RoundedCornerShape(Size.SyncingCenter.CORNER_RADIUS))
            .hazeEffect(
                hazeState,
                style = HazeDefaults.style(
                    backgroundColor = CymetorColors.SyncingCenter.BACKGROUND_COLOR,
                    blurRadius = Size.SyncingCenter.BLUR,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // animateContentSize sits on the inner Column here, so only a change in this content's
        // size animates.
        Column(modifier = Modifier.Companion.animateContentSize()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .padding(horizontal = 18.dp, vertical = 4.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A fixed 32dp slot keeps the check icon the same size as the badge and
                    // progress ring in the other layers.
                    Box(
                        modifier = Modifier.Companion.size(32.dp),
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_check_green),
                            contentDescription = null,
                        )
                    }
                    Text(
                        text = asString(R.string.devicesUpToDate),
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = CymetorColors.PURITY,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}

/**
 * Uses the same frame as AllDevicesUpToDate but holds a single text line with no icon. Its string
 * is the one SearchEnded shows for a zero count.
 */
@Composable
fun NoBluetoothDevicesInReach(hazeState: HazeState) {
    Box(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .shadow(elevation = 30.dp, ambientColor = Color(0x33000000), spotColor = Color(0x33000000))
            .padding(horizontal = 16.dp)
            .padding(bottom = 25.dp)
            .clip(RoundedCornerShape(Size.SyncingCenter.CORNER_RADIUS))
            .hazeEffect(
                hazeState,
                style = HazeDefaults.style(
                    backgroundColor = CymetorColors.SyncingCenter.BACKGROUND_COLOR,
                    blurRadius = Size.SyncingCenter.BLUR,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.Companion.animateContentSize()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .padding(horizontal = 18.dp, vertical = 4.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = asString(R.string.noBluetoothDevicesInReach),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = CymetorColors.PURITY,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}

/**
 * Each preview wraps its composable in CymetorTheme so the typography and colors match the app.
 */
@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun LookingForDevicesPreview() {
    CymetorTheme {
        Column {
            LookingForDevices(true)
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun SearchEndedPreview() {
    CymetorTheme {
        Column {
            SearchEnded(
                visible = true,
                devicesInReach = 3,
            )
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun SearchEndedAllUpToDatePreview() {
    CymetorTheme {
        Column {
            SearchEnded(
                visible = true,
                devicesInReach = 0,
            )
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun SyncingPreview() {
    CymetorTheme {
        Column {
            Syncing(
                visible = true,
                device = DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f)),
                syncingDevices = listOf(DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f))),
            )
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun SyncingExpandedPreview() {
    CymetorTheme {
        Column {
            Syncing(
                visible = true,
                device = DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f)),
                syncingDevices = listOf(DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f))),
                initiallyExpanded = true,
            )
        }
    }
}

/**
 * Two Preview annotations render this twice: once at 720x360dp on a Pixel 5 frame, and once on the
 * reference phone spec.
 */
@Preview(
    device = "id:pixel_5",
    widthDp = 720,
    heightDp = 360,
)
@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun SyncingExpandedLongPreview() {
    CymetorTheme {
        Column {
            Syncing(
                visible = true,
                device = DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f)),
                syncingDevices = listOf(
                    DeviceWithSyncState("Kitchen Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.7f)),
                    DeviceWithSyncState("Living Room Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.1f)),
                    DeviceWithSyncState("Bedroom Monitor", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.2f)),
                    DeviceWithSyncState("Greenhouse", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.3f)),
                    DeviceWithSyncState("Office A", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.4f)),
                    DeviceWithSyncState("Office B", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.5f)),
                    DeviceWithSyncState("Hallway", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.6f)),
                    DeviceWithSyncState("Server Room", DeviceSetupPreviewData.WAVE_GEN2_SERIAL, syncState = DeviceSyncState.Syncing(0.9f)),
                ),
                initiallyExpanded = true,
            )
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun AllDevicesUpToDatePreview() {
    CymetorTheme {
        Row {
            // Passes a fresh HazeState because the panel requires one, and the preview has no
            // other state to give it.
            AllDevicesUpToDate(rememberHazeState())
        }
    }
}

@Preview(device = "spec:id = reference_phone, shape = Normal, width = 411, height = 891, unit = dp, dpi = 420")
@Composable
private fun NoBluetoothDevicesInReachPreview() {
    CymetorTheme {
        Row {
            NoBluetoothDevicesInReach(rememberHazeState())
        }
    }
}
