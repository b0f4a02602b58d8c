/*
 * Merges requests to sync Raven-platform devices and retries until one succeeds. schedule() pushes
 * an event into a shared flow, and the collector started in init merges bursts, then repeats the
 * sensor-value update every RETRY_TIME_MILLIS until it reports success.
 */
package com.cymetor.shared.util

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.usecase.DeviceFilter
import com.cymetor.shared.usecase.DeviceSensorValuesUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest

class ScheduleRavenSyncImpl(
    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater,
    appScope: CoroutineScope = CoroutineScope(SupervisorJob()),
) : ScheduleRavenSync {
    private val logger = Logger("EnsureSyncTask")

    /**
     * The one extra buffer slot lets tryEmit return without suspending; while that slot is full,
     * further events are dropped.
     */
    private val state = MutableSharedFlow<RetryEvent>(extraBufferCapacity = 1)

    init {
        state
            .debounce(RETRY_TIME_MILLIS)
            .transformLatest {
                emitAll(flow<Unit> {
                    logger.info("Make an attempt to Sync")
                    val target = DeviceFilter.DevicePlatform(Platform.RAVEN)

                    // There is no attempt limit: only a true result from update, or cancellation,
                    // ends this loop.
                    while (!deviceSensorValuesUpdater.update(target)) {
                        logger.info("Attempt failed - retry in $RETRY_TIME_MILLIS millis.")
                        delay(RETRY_TIME_MILLIS)
                    }

                    logger.info("Scheduled sync - SUCCESS")
                })
            }.launchIn(appScope)
    }

    override fun schedule() {
        logger.info("Schedule sync.")
        state.tryEmit(RetryEvent)
    }
}
