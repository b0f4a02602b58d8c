/*
 * Builds the firmware domain model from the API response, keeping each chip entry's version and
 * dropping entries whose chip is null.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.FirmwareVersionResponse
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.FirmwareVersion

fun FirmwareVersionResponse.asDomainModel() =
    FirmwareVersion(
        chips = chips.mapNotNull {
            it.chip?.let { chip ->
                ChipAndVersion(
                    version = it.version,
                    chip = chip.asDomainModel()
                )
            }
        }
    )
