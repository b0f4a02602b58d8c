/*
 * Holds the device list's inputs (home, rooms, per-device sensor values, labels, modifier and
 * callbacks) as they were at construction. Whenever this object is invoked with a Composer and an
 * int, devicesListRecompose is rerun with exactly those arguments. Nothing is computed here, and
 * invoke only forwards the values.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.usecase.DevicesForHome

class DevicesListRecomposeLambda(
    val home: DevicesForHome,
    val showHeader: Boolean,
    val onAddDevice: (String) -> Unit,
    val devicesByRoom: Map<String, List<Device>>,
    val onRefresh: (String) -> Unit,
    val onDeviceClicked: (Device, Boolean) -> Unit,
    val onFocusClicked: (Focus, Device) -> Unit,
    val onFocusDetailsClicked: (Device) -> Unit,
    val onEmptyAction: () -> Unit,
    val onSettings: (String) -> Unit,
    val onFirmware: (String, String, String) -> Unit,
    val onSensorClicked: (Device, SensorValue) -> Unit,
    val sensorValues: Map<DeviceId, DeviceSensorValues>,
    val onAirPurifierControlClicked: (DeviceId, String) -> Unit,
    val onLoadMore: (Int, Int) -> Unit,
    val onClose: (String) -> Unit,
    val modifier: Modifier,
    val labels: Map<String, String>,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Arguments are passed by position in the order of devicesListRecompose's parameters.
        // Several callbacks share the type (String) -> Unit, so swapping two of them would still
        // compile, and this order must therefore match that signature exactly. The three captured
        // int flags come before the Composer, and the call-time changed value comes last.
        devicesListRecompose(home, showHeader, onAddDevice, devicesByRoom, onRefresh, onDeviceClicked, onFocusClicked, onFocusDetailsClicked, onEmptyAction, onSettings, onFirmware, onSensorClicked, sensorValues, onAirPurifierControlClicked, onLoadMore, onClose, modifier, labels, changedFlags, changedFlags1, defaultFlags, composer, changed)
    }
}
