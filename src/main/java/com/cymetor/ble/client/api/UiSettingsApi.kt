package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.UiSettings

/**
 * Declares get and set for UI settings; out T lets a subtype's API serve as
 * UiSettingsApi<UiSettings>.
 */
public interface UiSettingsApi<out T : UiSettings> : BleApi {
    public suspend fun get(): CommandResult<T>
    /**
     * Takes plain UiSettings because an out-variant T cannot appear as a parameter type.
     */
    public suspend fun set(settings: UiSettings): CommandResult<Unit>
}
