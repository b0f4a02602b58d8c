package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.SetTimeResult
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * The now default is evaluated on each call, so passing an explicit Instant gives a fixed
 * reference time.
 */
public interface BleDeviceTimeApi : BleApi {
    public suspend fun getCurrentTime(): CommandResult<Instant?>

    public suspend fun setTime(instant: Instant): CommandResult<SetTimeResult>

    /**
     * Sends a command to update the time in the instrument when needed, compared against [now].
     */
    public suspend fun setTimeIfNecessary(now: Instant = Clock.System.now()): CommandResult<SetTimeResult>
}
