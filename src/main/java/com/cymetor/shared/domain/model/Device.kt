/*
 * Models one device and derives what it can do from its type, platform and reported connectivity:
 * hub role, network reach, notifications, BLE datapath use and a one-day countdown to the first
 * radon sample. The offline hint asks a connectivity repository that each instance fetches through
 * Koin. Devices sort with setup-needing ones first, then by room name.
 */
package com.cymetor.shared.domain.model

import com.cymetor.shared.domain.ConnectivityMetaData
import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.DeviceConnectionState
import kotlin.math.ceil
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

data class Device(
    val id: DeviceId,
    val type: DeviceType,
    val home: Home,
    val roomName: String?,
    val measurementStarted: Instant?,

    val isSetupNecessary: Boolean,
    val isActingAsHub: Boolean? = null,
    val isOffline: Boolean? = null,
    val connectivityMode: ConnectivityMode? = null,
    val connectivityMetaData: ConnectivityMetaData? = null,
    val hasSmartLinkConnectivityIssue: SmartLinkConnectivityIssue? = null,
    val firmwareVersion: FirmwareVersion? = null,
) : Comparable<Device>, KoinComponent {

    /**
     * Resolved through Koin when each instance is built, copies included, so Koin must be started
     * before any Device is created.
     */
    private val connectivityStateRepository: ConnectivityStateRepository = get()
    /**
     * These derived values sit in the class body, so they are left out of the data class equals,
     * hashCode and copy.
     */
    val isHub = type.isHub()
    val isAirPurifier = type.isAirPurifier()
    val hasSleepFeature = type.hasSleepFeature()
    /**
     * Any device on the ALBATROSS platform counts as hub-capable even when its type is not a hub.
     */
    val hasHubFunctionality = isHub || type.platform == Platform.ALBATROSS
    val isNetworkConnectable = hasHubFunctionality || isAirPurifier
    val hasNotificationFunctionality = !isHub
    /**
     * True only when the device reports acting as hub; both false and null give false.
     */
    val isPoweredByUsbC = isActingAsHub == true

    /**
     * Lazy, so the repository is asked once per instance and later connection changes are not seen
     * by this object.
     */
    val shouldShowOfflineHintBar by lazy {
        connectivityStateRepository.getDeviceConnectionState(
            serialNumber = id.serialNumber,
            metaData = connectivityMetaData
        ) == DeviceConnectionState.ERROR
    }

    // True when the device is on BLE and its platform may delay samples by up to an hour.
    val hasSampleDelayUpTo1Hour by lazy {
        connectivityMetaData?.isBle == true && type.platform.hasSampleDelayUpTo1Hour()
    }

    /**
     * Time left until the first radon sample, counted as one day from the start of the measurement.
     * Null if the platform has no radon countdown, the start is unknown or a day or more has passed.
     */
    val durationToFirstRadonSample: SimpleTime?
        get() {
            // Check if supported
            val isSupported = type.platform.isRadonCountdownSupported()

            return if (isSupported) {
                // An unknown start time yields null.
                measurementStarted?.let { measurementStartedTimestamp ->
                    val elapsedDuration = (Clock.System.now() - measurementStartedTimestamp)
                        .let { if (it.inWholeHours >= 24) null else it }

                    // Elapsed time becomes null once 24 whole hours have passed, and the rest is
                    // one day minus the whole elapsed minutes.
                    elapsedDuration?.inWholeMinutes?.let {
                        1.toDuration(DurationUnit.DAYS) - it.toDuration(DurationUnit.MINUTES)
                    }?.let { durationToFirstSample ->

                        val hours = ceil(durationToFirstSample.inWholeMinutes.toInt() / 60f)
                            .toInt()
                            .let { if (it == 1) 0 else it }
                        // Hours are rounded up from the remaining minutes, with 1 shown as 0. With
                        // 90 minutes left, ceil(1.5) gives 2 hours and 30 minutes. With 45 minutes
                        // left, the hours round to 1 and show as 0, giving 0 hours and 45 minutes.
                        val minutes = durationToFirstSample.inWholeMinutes.toInt() % 60

                        SimpleTime(hours, minutes)
                    }
                }
            } else {
                null
            }
        }

    /**
     * The platform must support the BLE datapath, and metadata that explicitly reports a non-BLE
     * link rules it out.
     */
    fun isOnBleDatapath() =
        type.platform.isBleDatapathSupported() &&
                // If the connectivityMetadata is null, we assume that the Platform is part of the ones that support BLE
                connectivityMetaData?.isBle != false

    val hubCapability: HubCapability
        get() = when {
            // Not a hub
            !hasHubFunctionality -> HubCapability.NOT_A_HUB
            hasHubFunctionality && isHub -> HubCapability.OPERATING_AS_HUB
            else -> when (isActingAsHub) {
                // Only non-hub ALBATROSS devices get here, so their reported hub flag decides, and
                // a missing report gives UNKNOWN.
                true -> HubCapability.OPERATING_AS_HUB
                false -> HubCapability.NOT_OPERATING_AS_HUB
                null -> HubCapability.UNKNOWN
            }
        }

    override fun compareTo(other: Device): Int =
        if (isSetupNecessary && !other.isSetupNecessary) {
            -1
        } else if (!isSetupNecessary && other.isSetupNecessary) {
            1
        } else {
            // Among devices with the same setup state, rooms sort in ascending order, and devices
            // without a room come last.
            nullsLast(naturalOrder<String>()).compare(roomName, other.roomName)
        }
}

val Device.name
    get() = roomName ?: type.toString()
val Device.showFirmwareVersion get() = type.platform.isBleDatapathSupported() || isHub || isAirPurifier
