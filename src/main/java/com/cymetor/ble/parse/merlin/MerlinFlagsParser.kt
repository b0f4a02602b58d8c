/*
 * Unpacks a 16-bit self-check flags word into MerlinFlags, reading bits 0-4, 8 and 15 as booleans.
 */
package com.cymetor.ble.parse.merlin

object MerlinFlagsParser {
    fun parse(value: Int): MerlinFlags {
        val fatPassed = (value and 0x1) > 0
        val preconditionDone = (value and 0x2) > 0
        val systemRegionEuLegacy = (value and 0x4) > 0
        val systemRegionUsLegacy = (value and 0x8) > 0
        val oadReboot = (value and 0x10) > 0
        // bits 5-7 are not used
        val hubConnected = (value and 0x100) > 0
        val sub1VersionReported = (value and 0x8000) > 0

        // Bits 9-14 hold the RF region code: 0x0400 masks and shifts to 2, which gives US, and
        // codes with no matching entry give null.
        val rfRegion = MerlinRfRegion.create((value and 0x7E00) shr 9)

        return MerlinFlags(fatPassed, preconditionDone, systemRegionEuLegacy, systemRegionUsLegacy, oadReboot,
                hubConnected, sub1VersionReported, rfRegion)
    }
}
