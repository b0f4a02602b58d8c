/*
 * Converts connectivity data from the generated API into domain types: issues with their
 * outdated-samples reasons, desired and reported modes, and modes with timestamps. It also maps
 * the domain mode enum back to the API enum. Separately, it builds a FirmwareVersion from a map
 * keyed by short chip codes, using asChip to resolve each key.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.ConnectivityIssue
import com.cymetor.openapiApp2.model.ConnectivityMode
import com.cymetor.openapiApp2.model.ConnectivityModeWithTimeStamp
import com.cymetor.shared.domain.ConnectivityMetaData
import com.cymetor.shared.domain.ConnectivityState
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.OutdatedSamplesReason
import com.cymetor.shared.domain.model.SmartLinkConnectivityIssue
import com.cymetor.shared.network.api.converter.asDomainModel

fun ConnectivityIssue.asDomainModel(): SmartLinkConnectivityIssue {
    return SmartLinkConnectivityIssue(outdatedSamplesReason = reason.asDomainModel())
}

fun com.cymetor.openapiApp2.model.OutdatedSamplesReason.asDomainModel(): OutdatedSamplesReason {
    return when (this) {
        com.cymetor.openapiApp2.model.OutdatedSamplesReason.NO_ACTIVE_HUB -> OutdatedSamplesReason.NO_ACTIVE_HUB
        com.cymetor.openapiApp2.model.OutdatedSamplesReason.HAS_ACTIVE_HUB -> OutdatedSamplesReason.HAS_ACTIVE_HUB
        com.cymetor.openapiApp2.model.OutdatedSamplesReason.NO_HUB_DEVICE -> OutdatedSamplesReason.NO_HUB_DEVICE
    }
}

/**
 * Either mode may be absent, and a null API field leaves the matching domain field null.
 */
fun com.cymetor.openapiApp2.model.ConnectivityMetaData.asDomainModel(): ConnectivityMetaData {
    return ConnectivityMetaData(
        desiredMode = desiredConnectivityMode?.asDomainModel(),
        reportedMode = reportedConnectivityMode?.asDomainModel()
    )
}

fun ConnectivityModeWithTimeStamp.asDomainModel(): ConnectivityState {
    return ConnectivityState(
        mode = connectivity.asDomainModel(),
        timeStamp = updatedAt.asInstant()
    )
}

fun com.cymetor.shared.domain.model.ConnectivityMode.asApiModel(): ConnectivityMode {
    return when (this) {
        com.cymetor.shared.domain.model.ConnectivityMode.BLE -> ConnectivityMode.BLE
        com.cymetor.shared.domain.model.ConnectivityMode.ETHERNET -> ConnectivityMode.ETHERNET
        com.cymetor.shared.domain.model.ConnectivityMode.SMARTLINK -> ConnectivityMode.SMARTLINK
        com.cymetor.shared.domain.model.ConnectivityMode.WIFI -> ConnectivityMode.WIFI
        com.cymetor.shared.domain.model.ConnectivityMode.UNKNOWN -> ConnectivityMode.UNKNOWN
        com.cymetor.shared.domain.model.ConnectivityMode.UNSUPPORTED -> ConnectivityMode.UNSUPPORTED
    }
}

/**
 * Keys that asChip does not recognise are skipped rather than failing. For example, a map of "ble"
 * to "1.2" and "xyz" to "3" gives a single BLE entry at version 1.2.
 */
fun Map<String, String>.asDomainModel(): FirmwareVersion {
    val chipAndVersions = entries
        .mapNotNull {
            val chip = it.key.asChip() ?: return@mapNotNull null

            ChipAndVersion(
                version = it.value,
                chip = chip
            )
        }

    return FirmwareVersion(chipAndVersions)
}

/**
 * Only these six exact codes map to a chip. Any other string returns null, including a longer name
 * such as "wifi" or uppercase "BLE". No code yields SCREENS, so SCREENS never comes from this
 * function.
 */
fun String.asChip(): Chip? = when (this) {
    "ble" -> Chip.BLE
    "msp" -> Chip.MSP
    "st" -> Chip.ST
    "sub" -> Chip.SUB
    "wif" -> Chip.WIFI
    "bun" -> Chip.BUNDLE_INFO
    else -> null
}
