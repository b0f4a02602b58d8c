/*
 * Checks MerlinFlagsParser's decoding of single flag bits and of the RF region field that starts
 * at bit 9.
 */
package com.cymetor.ble.parse.merlin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MerlinFlagsParserTest {

    @Test
    fun decodesEachFlagBitAndTheRfRegionField() {
        // Bits 0x1, 0x4, 0x100 and 0x8000 are set and 2 is placed in the region field. Four flags
        // should read true, the others false, and the region should read US.
        val flags = MerlinFlagsParser.parse(0x1 or 0x4 or 0x100 or 0x8000 or (2 shl 9))
        assertTrue(flags.fatPassed)
        assertFalse(flags.preconditionDone)
        assertTrue(flags.systemRegionEuLegacy)
        assertFalse(flags.systemRegionUsLegacy)
        assertFalse(flags.oadReboot)
        assertTrue(flags.hubConnected)
        assertTrue(flags.sub1VersionReported)
        assertEquals(MerlinRfRegion.US, flags.rfRegion)
    }

    @Test
    fun rfRegionWithoutAnEntryIsNull() {
        assertNull(MerlinFlagsParser.parse(0).rfRegion)
        // Both a region field of 0 and one with all six bits set (63) have no entry, so rfRegion
        // is null.
        assertNull(MerlinFlagsParser.parse(0x3F shl 9).rfRegion)
    }
}
