package com.cymetor.shared.util.encoder

import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.util.SamplesByteArrayBuilder

private const val FW_SPEC_VERSION = 1

internal fun List<ChipAndVersion>.encode(fwSpecVersion: Int = FW_SPEC_VERSION): ByteArray {
    val bytes = SamplesByteArrayBuilder()

    bytes.writeUByte(fwSpecVersion) // Firmware spec version
    bytes.writeUByte(size) // Number of chip & version entries

    forEach { chipAndVersion ->
        bytes.writeUByte(chipAndVersion.chip.encode(fwSpecVersion)) // Chip ID

        // Needs at least three dot-separated integers, e.g. "2.10.3" gives 2, 10, 3. Extra parts
        // are dropped; fewer parts or non-numbers throw.
        val (major, minor, patch) = chipAndVersion.version.split(".").map { it.toInt() }
        bytes.writeUByte(major) // Version major
        bytes.writeUByte(minor) // Version minor
        bytes.writeUByte(patch) // Version patch
    }

    return bytes.build()
}
