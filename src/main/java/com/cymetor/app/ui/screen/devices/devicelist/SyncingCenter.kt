/*
 * Shows one of three status panels at the bottom centre of the enclosing box: sync progress, all
 * devices up to date, or no Bluetooth device in reach. Each panel has its own AnimatedVisibility.
 * The caller's flags drive the first two, and the third is worked out here from the sync step and
 * device count.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.usecase.DeviceSyncState
import com.cymetor.shared.usecase.DevicesForHome
import com.cymetor.shared.usecase.SyncStep
import dev.chrisbanes.haze.HazeState

/**
 * Length in milliseconds of every panel's slide in and slide out.
 */
private const val ANIMATION_DURATION = 500

@Composable
fun BoxScope.SyncingCenter(
    devicesForHome: DevicesForHome,
    isSyncing: Boolean,
    syncStep: SyncStep?,
    deviceCount: Int,
    syncingStates: Map<DeviceId, DeviceSyncState>,
    hasDevices: Boolean,
    hasUnsyncedDevices: Boolean,
    isUpToDate: Boolean,
    hazeState: HazeState,
) {
    // Recomputed only when syncStep changes. It is true only if exactly one device is known and a
    // finished search found none in reach, for example deviceCount 1 with devicesInReach 0. A null
    // or other step gives null, which never equals 0.
    val noDevicesInReach = remember(syncStep) {
        val searchEnded = syncStep as? SyncStep.SearchEnded
        deviceCount == 1 && searchEnded?.devicesInReach == 0
    }
    // Shown only while a sync runs, at least one device exists and none is unsynced. The lambda it
    // * 2 starts and ends each slide two panel heights below the resting place.
    AnimatedVisibility(
        visible = isSyncing && hasDevices && !hasUnsyncedDevices,
        modifier = Modifier.align(Alignment.BottomCenter),
        enter = slideInVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
        exit = slideOutVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
    ) {
        SyncingCenterView(
            hazeState = hazeState,
            devices = devicesForHome.devices,
            syncingStates = syncingStates,
            step = syncStep,
        )
    }

    AnimatedVisibility(
        visible = isUpToDate,
        modifier = Modifier.align(Alignment.BottomCenter),
        enter = slideInVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
        exit = slideOutVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
    ) {
        AllDevicesUpToDate(hazeState = hazeState)
    }

    AnimatedVisibility(
        visible = noDevicesInReach,
        modifier = Modifier.align(Alignment.BottomCenter),
        enter = slideInVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
        exit = slideOutVertically(animationSpec = tween(durationMillis = ANIMATION_DURATION)) { it * 2 },
    ) {
        NoBluetoothDevicesInReach(hazeState = hazeState)
    }
}
