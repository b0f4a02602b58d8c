/*
 * Renders the stack of status hint bars shown under one device in the device list. HintBars checks
 * its conditions in a fixed order: connectivity, sensor calibration, no internet, firmware update,
 * then days of data. It emits a bar for each one that holds and records whether any bar appeared,
 * so it can add a closing divider. Three private wrappers give the shared HintBar component
 * tertiary, info or danger colouring, and add a trailing chevron only when a click handler is
 * given. Calibration bars build their text by joining pluralized sentences, and the sensor list
 * inside them is formatted with localized comma and "and" separators.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.component.HintBar
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceOnboardingHintBarInfo
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.ui.shouldShowDaysOfData
import com.cymetor.shared.ui.screen.hintBar.DeviceHintBarFactory
import com.cymetor.shared.ui.screen.hintBar.presentHintBar

@Composable
internal fun HintBars(
    timeSpan: TimeSpan,
    showConnectivityHintBar: Boolean,
    showDivider: Boolean,
    onConnectivityHintBarAppeared: (Device) -> Unit,
    device: Device,
    deviceSensorValue: DeviceSensorValues,
    onFirmwareUpdateHintBarClicked: (Device, FirmwareVersion) -> Unit,
    onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit,
    showDeviceSettingsDetail: (serialNumber: String) -> Unit
) {
    // This is a plain local, not remembered state; it is rebuilt on every recomposition and only
    // read at the end of the same pass.
    var hintBarDisplayed = false

    // Visibility depends only on this flag; shouldShowOfflineHintBar inside the bar controls just
    // the appeared callback, not whether the bar is drawn.
    if (showConnectivityHintBar) {
        ConnectivityStateHintBar(
            serialNumber = device.id.serialNumber,
            shouldShowOfflineHintBar = device.shouldShowOfflineHintBar,
            onTap = showDeviceSettingsDetail,
            onAppeared = { onConnectivityHintBarAppeared(device) }
        )

        hintBarDisplayed = true
    }

    // presentHintBar yields null when there is no calibration hint, so this emits at most one
    // calibration bar.
    deviceSensorValue.presentHintBar()?.let { hintBar ->
        SensorCalibrationHintBar(
            hintBar = hintBar,
            onCalibrationHintBarClicked = onCalibrationHintBarClicked
        )
        hintBarDisplayed = true
    }

    // This check is independent of showConnectivityHintBar, so the connectivity bar and the
    // no-internet bar can both appear.
    if (DeviceHintBarFactory.showIsOfflineHintBar(device)) {
        NoInternetHintBar(
            serialNumber = device.id.serialNumber,
            onTap = showDeviceSettingsDetail
        )
        hintBarDisplayed = true
    }

    // The bar is shown only when both the update and its version are non-null; a tap forwards the
    // device with that version.
    deviceSensorValue.firmwareUpdateAvailable?.firmwareVersion?.let {
        AvailableFirmwareHintBar {
            onFirmwareUpdateHintBarClicked(device, it)
        }
        hintBarDisplayed = true
    }

    // Both conditions must hold: a non-null day count and a time span that shouldShowDaysOfData
    // accepts for it.
    deviceSensorValue.daysOfData?.let { daysOfData ->
        if (timeSpan.shouldShowDaysOfData(daysOfData)) {
            DaysOfDataHintBar(days = daysOfData)
            hintBarDisplayed = true
        }
    }

    // The divider and 14dp spacer follow only when at least one bar was emitted and the caller
    // asked for a divider.
    if (hintBarDisplayed && showDivider) {
        HorizontalDivider()
        Spacer(modifier = Modifier.height(14.dp))
    }
}

/**
 * No backgroundColor is passed, so HintBar's own default background applies; the chevron signals
 * tappability and is omitted for null onClick.
 */
@Composable
private fun TertiaryHintBar(text: String, @DrawableRes icon: Int? = null, onClick: (() -> Unit)? = null) {
    HintBar(
        text = text,
        leadingIconRes = icon,
        trailingIconRes = if (onClick != null) R.drawable.ic_chevron_right else null,
        leadingIconTint = ColorSystem.text.tertiary,
        textColor = ColorSystem.text.tertiary,
        iconTint = ColorSystem.text.tertiary,
        onClick = onClick
    )
}

@Composable
private fun InfoHintBar(text: String, @DrawableRes icon: Int? = null, onClick: (() -> Unit)? = null) {
    HintBar(
        text = text,
        leadingIconRes = icon,
        trailingIconRes = if (onClick != null) R.drawable.ic_chevron_right else null,
        leadingIconTint = ColorSystem.text.info,
        textColor = ColorSystem.text.info,
        iconTint = ColorSystem.text.info,
        backgroundColor = ColorSystem.background.info,
        onClick = onClick
    )
}

@Composable
private fun DangerHintBar(text: String, @DrawableRes icon: Int? = null, onClick: (() -> Unit)? = null) {
    HintBar(
        text = text,
        leadingIconRes = icon,
        trailingIconRes = if (onClick != null) R.drawable.ic_chevron_right else null,
        leadingIconTint = ColorSystem.text.danger,
        textColor = ColorSystem.text.danger,
        iconTint = ColorSystem.text.danger,
        backgroundColor = ColorSystem.background.danger,
        onClick = onClick
    )
}

@Composable
internal fun ConnectivityStateHintBar(
    serialNumber: String,
    shouldShowOfflineHintBar: Boolean,
    onTap: (String) -> Unit,
    onAppeared: () -> Unit
) {
    // LaunchedEffect keyed on Unit fires onAppeared once when it enters composition and not on
    // later recompositions; if the flag goes false and then true again, it leaves and re-enters
    // composition and fires again.
    if (shouldShowOfflineHintBar) {
        LaunchedEffect(Unit) {
            onAppeared()
        }
    }

    // The bar itself is always clickable, passing this device's serial number to onTap.
    DangerHintBar(
        text = asString(R.string.deviceNotConnectedHintBarTitle),
        icon = R.drawable.ic_not_connected,
        onClick = { onTap(serialNumber) }
    )
}

@Composable
private fun SensorCalibrationHintBar(
    hintBar: DeviceOnboardingHintBar,
    onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit
) {
    // DisabledSensors gets danger styling with a clock icon, and EnabledSensors gets tertiary
    // styling with an info icon; both hand the same hintBar back on click.
    when (hintBar) {
        is DeviceOnboardingHintBar.DisabledSensors -> DangerHintBar(
            text = hintBar.asHintBarText(),
            icon = R.drawable.ic_clock_arrow_backward,
            onClick = {
                onCalibrationHintBarClicked(hintBar)
            }
        )
        is DeviceOnboardingHintBar.EnabledSensors -> TertiaryHintBar(
            text = hintBar.asHintBarText(),
            icon = R.drawable.ic_info_new,
            onClick = {
                onCalibrationHintBarClicked(hintBar)
            }
        )
    }
}

// Helper function to convert DisabledSensors to formatted text
@Composable
private fun DeviceOnboardingHintBar.DisabledSensors.asHintBarText(): String {
    val messages = mutableListOf<String>()
    
    // Get enabling sensors list
    val enablingSensors = sensors.sensorTypes
    // The plural quantity is the number of sensor types, and the formatted list is the format
    // argument; for three types it picks the plural form for 3 with an argument like "A, B and C".
    val enablingSensorsString = pluralStringResource(
        R.plurals.sensorCalibrationDisabledSensors,
        enablingSensors.size,
        enablingSensors.asString()
    )
    messages.add(enablingSensorsString)
    
    // Days left string
    val daysLeft = sensors.daysLeft
    // daysLeft serves as both the plural quantity and the number shown; the preview's 14 produces
    // the plural form for 14.
    val daysLeftString = pluralStringResource(
        R.plurals.sensorCalibrationDisabledDays,
        daysLeft,
        daysLeft
    )
    messages.add(daysLeftString)
    
    // Learn more string
    val learnMoreString = asString(R.string.sensorCalibrationEnabledLearnMore)
    messages.add(learnMoreString)
    
    // The sentences are joined with single spaces in a fixed order: sensors, days left, learn
    // more.
    return messages.joinToString(" ")
}

// Helper function to convert EnabledSensors to formatted text
@Composable
private fun DeviceOnboardingHintBar.EnabledSensors.asHintBarText(): String {
    // Collect all sensor types from all sensors in the list
    val allSensorTypes = sensors.flatMap { it.sensorTypes }
    
    val messages = mutableListOf<String>()
    
    // Calibrating sensors string
    if (allSensorTypes.isNotEmpty()) {
        // When no sensor types are present, this sentence is skipped entirely; the text then holds
        // only the radon sentence, if any, and learn more.
        val calibratingString = pluralStringResource(
            R.plurals.sensorCalibrationEnabledSensors,
            allSensorTypes.size,
            allSensorTypes.asString()
        )
        messages.add(calibratingString)
    }
    
    // Radon hint string
    radonCalibratingDaysLeft?.let { days ->
        val radonString = pluralStringResource(
            R.plurals.sensorCalibrationEnabledRadon,
            days,
            days
        )
        messages.add(radonString)
    }
    
    // Learn more string
    val learnMoreString = asString(R.string.sensorCalibrationEnabledLearnMore)
    messages.add(learnMoreString)
    
    return messages.joinToString(" ")
}

@Composable
private fun List<SensorType>.asString(): String {
    // Convert each sensor type to its short label
    val labels = map { sensorType -> 
        asString(sensorType.asShortLabel())
    }
    
    // Trace for labels A, B, C: the builder starts with A, the loop runs only for i = 1 and
    // appends the comma separator plus B, then the "and" separator plus C is appended. For two
    // labels the loop range 1 until 1 is empty, giving A plus "and" plus B. The separators are
    // untrimmed, so their spacing comes from the resources.
    return when (size) {
        0 -> ""
        1 -> labels.first()
        else -> {
            val middleSeparator = asString(R.string.listSeparatorCommaUntrimmed)
            val lastSeparator = asString(R.string.listSeparatorAndUntrimmed)
            
            val builder = StringBuffer(labels[0])
            
            // The loop stops before lastIndex so the last label always gets the "and" separator
            // instead of a comma.
            for (i in 1 until labels.lastIndex) {
                builder.append("$middleSeparator${labels[i]}")
            }
            
            builder.append("$lastSeparator${labels.last()}")
            builder.toString()
        }
    }
}

@Composable
internal fun NoInternetHintBar(serialNumber: String, onTap: (String) -> Unit) {
    TertiaryHintBar(
        text = asString(R.string.noInternetConnection),
        icon = R.drawable.ic_internet,
        onClick = { onTap(serialNumber) }
    )
}

@Composable
internal fun AvailableFirmwareHintBar(onClick: () -> Unit) {
    InfoHintBar(
        text = asString(R.string.firmwareUpdateAvailable),
        icon = R.drawable.ic_fw_update_available,
        onClick = { onClick() }
    )
}

@Composable
internal fun DaysOfDataHintBar(days: Int) {
    // This uses HintBar's default styling with no click handler; days is both the plural quantity
    // and the number shown.
    HintBar(text = pluralStringResource(R.plurals.daysOfData, days, days))
}

/**
 * PreviewLightDark renders each preview in both light and dark themes.
 */
@PreviewLightDark
@Composable
private fun HintBarsPreview() {
    CymetorTheme {
        Column {
            DaysOfDataHintBar(days = 10000)
            NoInternetHintBar("123456789") { }
            AvailableFirmwareHintBar { }
        }
    }
}

@PreviewLightDark
@Composable
private fun DisabledSensorCalibrationHintBarPreview() {
    CymetorTheme {
        Column {
            // Three sensor types with 14 days left exercise the comma and "and" list formatting
            // together with the danger styling.
            SensorCalibrationHintBar(
                hintBar = DeviceOnboardingHintBar.DisabledSensors(
                    sensors = DeviceOnboardingHintBarInfo(
                        sensorTypes = listOf(SensorType.RADON_SHORT_TERM_AVG, SensorType.PM25, SensorType.PM10),
                        daysLeft = 14
                    )
                ),
                onCalibrationHintBarClicked = {}
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun EnabledSensorCalibrationHintBarPreview() {
    CymetorTheme {
        Column {
            // An empty sensors list skips the calibrating sentence, so this preview shows only the
            // radon sentence and learn more.
            SensorCalibrationHintBar(
                hintBar = DeviceOnboardingHintBar.EnabledSensors(
                    sensors = emptyList(),
                    radonCalibratingDaysLeft = 14
                ),
                onCalibrationHintBarClicked = {}
            )
        }
    }
}
