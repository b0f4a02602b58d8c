/*
 * Converts lists of chip-version pairs between the domain and API models.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.FirmwareVersion

fun List<ChipAndVersion>.asApiModel() = map {
    com.cymetor.openapiApp2.model.ChipAndVersion(
        version = it.version,
        chip = it.chip.asApiModel()
    )
}

/**
 * A null list gives null, and entries whose chip is null are dropped, so three API entries with
 * one missing chip yield a FirmwareVersion of two.
 */
fun List<com.cymetor.openapiApp2.model.ChipAndVersion>?.asDomainModel(): FirmwareVersion? = this?.let {
    val chipsAndVersions = this.mapNotNull { apiChipAndVersion ->
        apiChipAndVersion.chip?.asDomainModel()?.let { domainChip ->
            ChipAndVersion(apiChipAndVersion.version, domainChip)
        }
    }.toMutableList()

    FirmwareVersion(chipsAndVersions)
}
