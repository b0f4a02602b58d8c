/*
 * Turns a device's connectivity metadata into connection states and sends a requested connectivity
 * mode to the devices API. The detailed path first checks that the serial number's platform is
 * supported. It fills missing modes with UNKNOWN and missing timestamps with the caller's current
 * time, then looks up the (current, desired, reported) triple in a fixed table. It then refines
 * that result by how long ago the desired and reported modes were stamped. The coarse path skips
 * the table and only checks for SMARTLINK plus report age, and the only state is the API client,
 * the logger and the thresholds duration.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.DevicesApi
import com.cymetor.openapiApp2.model.DeviceConnectivityChangeRequest
import com.cymetor.shared.converter.asApiModel
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.DetailedDeviceConnectionState.Ble
import com.cymetor.shared.domain.DetailedDeviceConnectionState.BleLastConnected
import com.cymetor.shared.domain.DetailedDeviceConnectionState.BleReadyForSync
import com.cymetor.shared.domain.DetailedDeviceConnectionState.ConfiguringBle
import com.cymetor.shared.domain.DetailedDeviceConnectionState.ConfiguringSmartlink
import com.cymetor.shared.domain.DetailedDeviceConnectionState.Error
import com.cymetor.shared.domain.DetailedDeviceConnectionState.Smartlink
import com.cymetor.shared.domain.DetailedDeviceConnectionState.SmartlinkNotAvailable
import com.cymetor.shared.domain.DetailedDeviceConnectionState.SmartlinkNotConnected
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.ConnectivityMode.BLE
import com.cymetor.shared.domain.model.ConnectivityMode.SMARTLINK
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.isConnectivityStateSupported
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * thresholds is the staleness limit for both the age of the desired mode and the age of the
 * reported mode.
 */
internal class ConnectivityStateRepositoryImpl(
    private val thresholds: Duration
) : ConnectivityStateRepository, KoinComponent {
    /**
     * Resolved from Koin when the repository is constructed, so a DevicesApi must already be
     * registered by then.
     */
    private val devicesApi2: DevicesApi = get()
    private val logger = Logger("ConnectivityStateRepositoryImpl")

    override suspend fun updateConnectivityMode(
        accountId: AccountId,
        serialNumber: String,
        connectivityMode: ConnectivityMode
    ) {
        logger.info(
            "Request to update connectivity mode.",
            mapOf(
                serialNumber.asLogArgs(),
                "connectivity_mode" to connectivityMode
            )
        )

        // The PUT runs on Dispatchers.Default, and its HTTP status is logged as the outcome while
        // nothing is returned to the caller.
        val response = withContext(Dispatchers.Default) {
            devicesApi2.putDesiredConnectivity(
                accountId.toString(), serialNumber, DeviceConnectivityChangeRequest(connectivityMode.asApiModel())
            )
        }
        logger.info(
            "Update connectivity mode result.",
            mapOf(
                serialNumber.asLogArgs(),
                asResultArgs(response.status)
            )
        )
    }

    override fun getDetailedDeviceConnectionState(
        serialNumber: String,
        current: ConnectivityMode?,
        metaData: ConnectivityMetaData?,
        currentTimeStamp: Instant
    ): DetailedDeviceConnectionState {
        // Unsupported platforms return Unknown before any metadata is read or logged.
        val deviceType = DeviceId.fromSerialNumber(serialNumber).asDeviceType()
        if (!deviceType.platform.isConnectivityStateSupported()) return DetailedDeviceConnectionState.Unknown

        // Missing metadata parts become UNKNOWN modes, and missing timestamps become
        // currentTimeStamp, so their elapsed time is zero and they never count as outdated.
        val reported = metaData?.reportedMode?.mode ?: ConnectivityMode.UNKNOWN
        val desired = metaData?.desiredMode?.mode ?: ConnectivityMode.UNKNOWN
        // Shadows the nullable parameter so the table lookup sees a non-null mode.
        val current = current ?: ConnectivityMode.UNKNOWN
        val desiredTimeStamp = metaData?.desiredMode?.timeStamp ?: currentTimeStamp
        val reportedTimeStamp = metaData?.reportedMode?.timeStamp ?: currentTimeStamp

        logger.info(
            "Get detailed device connection state.",
            mapOf(
                serialNumber.asLogArgs(),
                "current" to current,
                "desired" to desired,
                "reported" to reported,
                "currentTimeStamp" to currentTimeStamp,
                "desiredTimeStamp" to desiredTimeStamp,
                "reportedTimeStamp" to reportedTimeStamp
            )
        )

        val connectivityModes = ConnectivityModes(current, desired, reported)

        // Keys are (current, desired, reported) connectivity modes.
        val stateMap = mapOf(
            ConnectivityModes(BLE, BLE, ConnectivityMode.UNKNOWN) to ConfiguringBle,
            ConnectivityModes(BLE, BLE, BLE) to Ble,
            ConnectivityModes(BLE, ConnectivityMode.UNKNOWN, BLE) to Ble,
            ConnectivityModes(SMARTLINK, SMARTLINK, ConnectivityMode.UNKNOWN) to ConfiguringSmartlink,
            ConnectivityModes(SMARTLINK, SMARTLINK, SMARTLINK) to Smartlink,
            ConnectivityModes(SMARTLINK, SMARTLINK, BLE) to SmartlinkSwitchSuccessful,
            ConnectivityModes(BLE, BLE, SMARTLINK) to ConfiguringBle,
            ConnectivityModes(BLE, SMARTLINK, ConnectivityMode.UNKNOWN) to Ble,
            ConnectivityModes(SMARTLINK, BLE, SMARTLINK) to BleSwitchUnsuccessful,
            ConnectivityModes(BLE, SMARTLINK, BLE) to SmartlinkSwitchUnsuccessful,
            ConnectivityModes(BLE, SMARTLINK, SMARTLINK) to Ble,
            ConnectivityModes(ConnectivityMode.UNKNOWN, SMARTLINK, SMARTLINK) to Smartlink,
            ConnectivityModes(ConnectivityMode.UNKNOWN, BLE, BLE) to BleLastConnected(reportedTimeStamp),
            ConnectivityModes(SMARTLINK, ConnectivityMode.UNKNOWN, SMARTLINK) to Smartlink,
            ConnectivityModes(ConnectivityMode.UNKNOWN, ConnectivityMode.UNKNOWN, SMARTLINK) to Smartlink,
            ConnectivityModes(
                ConnectivityMode.UNKNOWN,
                ConnectivityMode.UNKNOWN,
                BLE
            ) to BleLastConnected(reportedTimeStamp),
            ConnectivityModes(ConnectivityMode.UNKNOWN, BLE, SMARTLINK) to Ble,
            ConnectivityModes(
                ConnectivityMode.UNKNOWN,
                SMARTLINK,
                BLE
            ) to BleLastConnected(reportedTimeStamp),
            ConnectivityModes(ConnectivityMode.UNKNOWN, BLE, ConnectivityMode.UNKNOWN) to ConfiguringBle,
            ConnectivityModes(ConnectivityMode.UNKNOWN, SMARTLINK, ConnectivityMode.UNKNOWN) to ConfiguringSmartlink
        )

        // Any triple absent from the table yields Error; for example current BLE, desired UNKNOWN,
        // reported SMARTLINK has no entry.
        val deviceConnectionState = stateMap[connectivityModes] ?: Error

        // All four flags measure elapsed time with strict comparisons. For example, with
        // thresholds of 10 minutes and desired stamped 12 minutes ago, isSwitchTimeOutdated is
        // true, while exactly 10 minutes is not outdated.
        val isSwitchTimeOutdated = (currentTimeStamp - desiredTimeStamp) > thresholds
        val isBluetoothConfiguring = (currentTimeStamp - desiredTimeStamp) < bluetoothConfiguringDuration
        val isReportTimeOutdated = (currentTimeStamp - reportedTimeStamp) > thresholds
        val isConfiguringForSmartlink = (currentTimeStamp - desiredTimeStamp) < smartlinkConfigurationDuration

        val detailedDeviceConnectionState =
            when (deviceConnectionState) {
                is Ble -> updateBleConnectionState(isReportTimeOutdated, isConfiguringForSmartlink, reported)
                is Smartlink -> {
                    // Smartlink survives only while the device's report is no older than
                    // thresholds.
                    if (isReportTimeOutdated) SmartlinkNotConnected else Smartlink
                }

                is BleSwitchUnsuccessful -> {
                    // This case is judged by the age of the desired mode, not of the report.
                    if (isSwitchTimeOutdated) SmartlinkNotConnected else Smartlink
                }

                is SmartlinkSwitchSuccessful -> {
                    // Shares the helper with ConfiguringSmartlink, so a successful switch still
                    // shows ConfiguringSmartlink inside the configuration window.
                    updateSmartlinkConnectionState(isConfiguringForSmartlink, isSwitchTimeOutdated)
                }

                is SmartlinkSwitchUnsuccessful -> {
                    // Shows Ble until the requested switch is older than thresholds, then
                    // BleReadyForSync.
                    if (isSwitchTimeOutdated) BleReadyForSync else Ble
                }

                // ConfiguringBle is kept only while the desired mode is younger than
                // bluetoothConfiguringDuration.
                ConfiguringBle ->
                    if (isBluetoothConfiguring) ConfiguringBle else BleReadyForSync

                ConfiguringSmartlink -> {
                    updateSmartlinkConnectionState(isConfiguringForSmartlink, isSwitchTimeOutdated)
                }

                else -> deviceConnectionState as? DetailedDeviceConnectionState ?: Error
            }

        // Both the raw table result and the time-refined result are logged so the two can be
        // compared.
        logger.info(
            "Get detailed device connection state result before transformation.",
            mapOf(
                serialNumber.asLogArgs(),
                asResultArgs(deviceConnectionState)
            )
        )
        logger.info(
            "Get detailed device connection state result after transformation.",
            mapOf(
                serialNumber.asLogArgs(),
                asResultArgs(detailedDeviceConnectionState)
            )
        )
        return detailedDeviceConnectionState
    }

    /**
     * Gives a coarse state that ignores the current mode. Only a SMARTLINK desired or reported
     * mode produces CONNECTED or ERROR; every other combination is UNKNOWN.
     */
    override fun getDeviceConnectionState(
        serialNumber: String,
        metaData: ConnectivityMetaData?,
        currentTimeStamp: Instant
    ): DeviceConnectionState {
        val deviceType = DeviceId.fromSerialNumber(serialNumber).asDeviceType()
        if (!deviceType.platform.isConnectivityStateSupported()) return DeviceConnectionState.UNKNOWN

        val desired = metaData?.desiredMode?.mode ?: ConnectivityMode.UNKNOWN
        val reported = metaData?.reportedMode?.mode ?: ConnectivityMode.UNKNOWN
        // A missing report timestamp makes timeDiffFromNow zero, so a SMARTLINK device with no
        // report reads as CONNECTED when thresholds is positive.
        val lastUpdated = metaData?.reportedMode?.timeStamp ?: currentTimeStamp
        val timeDiffFromNow = currentTimeStamp - lastUpdated

        logger.info(
            "Get device connection state.",
            mapOf(
                serialNumber.asLogArgs(),
                "metaData" to metaData,
                "currentTimeStamp" to currentTimeStamp,
                "reportedMode" to reported,
                "reportedTimeStamp" to lastUpdated,
                "timeDiffFromNow" to timeDiffFromNow
            )
        )

        val connectionState = when {
            reported == SMARTLINK
                    || desired == SMARTLINK ->
                when {
                    // With thresholds of 5 minutes, a report 3 minutes old gives CONNECTED and one
                    // exactly 5 minutes old gives ERROR, because the second test uses >=.
                    timeDiffFromNow < thresholds -> DeviceConnectionState.CONNECTED
                    timeDiffFromNow >= thresholds -> DeviceConnectionState.ERROR
                    else -> DeviceConnectionState.UNKNOWN
                }

            else -> DeviceConnectionState.UNKNOWN
        }

        logger.info(
            "Get device connection state result.",
            mapOf(
                serialNumber.asLogArgs(),
                asResultArgs(connectionState)
            )
        )

        return connectionState
    }

    /**
     * Builds the serial-number pair that every log call in this class includes.
     */
    private fun String.asLogArgs() = "serial_number" to this
    /**
     * Results are stringified so each log value is plain text.
     */
    private fun asResultArgs(result: Any) = "result" to result.toString()

    /**
     * Priority is configuring window first, then staleness, then SmartlinkNotAvailable. For
     * example, a desired mode past the configuration window but within thresholds gives
     * SmartlinkNotAvailable.
     */
    private fun updateSmartlinkConnectionState(
        isConfiguringForSmartlink: Boolean,
        isSwitchTimeOutdated: Boolean
    ): DetailedDeviceConnectionState = when {
        isConfiguringForSmartlink -> ConfiguringSmartlink
        isSwitchTimeOutdated -> SmartlinkNotConnected
        else -> SmartlinkNotAvailable
    }

    /**
     * A stale report wins first. Otherwise a SMARTLINK report inside the Smartlink configuration
     * window promotes Ble to Smartlink, as for the table entry current BLE, desired SMARTLINK,
     * reported SMARTLINK.
     */
    private fun updateBleConnectionState(
        isReportTimeOutdated: Boolean,
        isConfiguringForSmartlink: Boolean,
        reportedMode: ConnectivityMode
    ): DetailedDeviceConnectionState = when {
        isReportTimeOutdated -> BleReadyForSync
        isConfiguringForSmartlink && reportedMode == SMARTLINK -> Smartlink
        else -> Ble
    }
}
