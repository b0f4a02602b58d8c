package com.cymetor.ble.parse.merlin

/**
 * Decoded from the 16-bit self-check flags word. rfRegion is null when bits 9-14 match no entry.
 */
data class MerlinFlags(
        val fatPassed: Boolean,
        val preconditionDone: Boolean,
        val systemRegionEuLegacy: Boolean,
        val systemRegionUsLegacy: Boolean,
        val oadReboot: Boolean,
        val hubConnected: Boolean,
        /**
         * Flag for checking if the SUB1 version has been reported back.
         */
        val sub1VersionReported: Boolean,
        val rfRegion: MerlinRfRegion?
)
