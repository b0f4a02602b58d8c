/*
 * Turns scanned manufacturer data into CymetorManufacturerData. It decodes a serial number from
 * the bytes and maps it to an instrument type, whose platform then decides whether hub-connection
 * flags and an Ethernet MAC address are read. Unknown instrument types and too-short serial
 * numbers become typed parse errors carrying hex dumps of the manufacturer bytes and the scan
 * record.
 */
package com.cymetor.ble.parse

import com.cymetor.ble.asHexString
import com.cymetor.ble.convert.asInstrumentType
import com.cymetor.ble.convert.asSerialNumber
import com.cymetor.ble.error.InvalidManufacturerDataParseError
import com.cymetor.ble.error.ShortSerialNumberParseError
import com.cymetor.ble.error.UnsupportedInstrumentType
import com.cymetor.ble.model.CymetorManufacturerData
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.asMacAddressString
import com.cymetor.ble.model.platform.Platform
import com.cymetor.ble.uInt16

/**
 * Number of trailing bytes that getEthernetMacAddress takes as the MAC address.
 */
private const val REQUESTED_SCAN_RESPONSE_SIZE = 6
private const val IS_HUB_CONNECTED_BITMASK = 0x1
private const val HUB_CONNECTED_STATUS_FLAGS_BYTE_INDEX_1 = 6
private const val HUB_CONNECTED_STATUS_FLAGS_BYTE_INDEX_2 = 7
/**
 * A Griffin flags word equal to this value counts as not connected, even though its bit 12 is set.
 */
private const val DEFAULT_HUB_CONNECTED_STATUS_FLAG = 0x5aa5

@Throws(InvalidManufacturerDataParseError::class, UnsupportedInstrumentType::class)
internal fun ByteArray.asCymetorManufacturerData(scannedRecordBytes: ByteArray?): CymetorManufacturerData =
    try {
        val manufacturerBytes = this
        // A ShortSerialNumberParseError raised here is rethrown below as
        // InvalidManufacturerDataParseError, with the original kept as its cause.
        val serialNumber = manufacturerBytes.asSerialNumber()
        val instrumentType = serialNumber.asInstrumentType()

        when (instrumentType) {
            // Null means the serial number maps to no known instrument type.
            null -> throw UnsupportedInstrumentType(manufacturerBytes.asHexString(), serialNumber, scannedRecordBytes.asHexString())
            else -> {
                val hexString = manufacturerBytes.asHexString()
                val hubConnectedFlagSet =
                    isHubConnectedFlagSet(instrumentType, manufacturerBytes)

                CymetorManufacturerData(
                    serialNumber,
                    instrumentType,
                    hubConnectedFlagSet,
                    hexString
                )
            }
        }
    } catch (e: ShortSerialNumberParseError) {
        throw InvalidManufacturerDataParseError(this.asHexString(), scannedRecordBytes.asHexString(), e)
    }

/**
 * Returns null unless the platform carries an Ethernet MAC and the data has at least six bytes.
 * The last six bytes are reversed before formatting, so bytes ending 01 02 03 04 05 06 are
 * formatted starting from 06.
 */
internal fun getEthernetMacAddress(instrumentType: InstrumentType, manufacturerData: ByteArray): String? =
    if (instrumentType.platform.hasEthernetMacAddress) {
        val startIndex = manufacturerData.size - REQUESTED_SCAN_RESPONSE_SIZE
        if (startIndex >= 0) {
            val lastSixBytes = manufacturerData.copyOfRange(startIndex, manufacturerData.size)
            lastSixBytes.reversedArray().asMacAddressString()
        } else null
    } else null

private fun isHubConnectedFlagSet(instrumentType: InstrumentType, manufacturerData: ByteArray) =
    if (instrumentType.platform.canConnectViaHub) {
        // Index 7 must exist, so the data needs at least eight bytes; shorter data reads as not
        // connected.
        if (manufacturerData.size <= HUB_CONNECTED_STATUS_FLAGS_BYTE_INDEX_2) {
            false
        } else {
            // Combines bytes 7 and 6 into one flags value through uInt16.
            val hubConnectedStatusFlags: Int =
                uInt16(
                    manufacturerData[HUB_CONNECTED_STATUS_FLAGS_BYTE_INDEX_2],
                    manufacturerData[HUB_CONNECTED_STATUS_FLAGS_BYTE_INDEX_1]
                )
            // Bit 12 is the hub-connected bit; e.g. 0x1000 gives 1 and 0x2000 gives 0.
            val hubConnectedBit = hubConnectedStatusFlags.shr(12).and(IS_HUB_CONNECTED_BITMASK)
            val isHubConnected = hubConnectedBit != 0

            // Only Griffin and Merlin decode the flags; other hub-capable platforms, Tern and
            // Raven, fall through to false.
            when (instrumentType.platform) {
                Platform.Griffin -> when (hubConnectedStatusFlags) {
                    DEFAULT_HUB_CONNECTED_STATUS_FLAG -> false
                    else -> isHubConnected
                }
                Platform.Merlin -> {
                    // Merlin counts as connected only when bits 14 and above are zero; e.g. 0x1000
                    // is connected, but 0x5000 is not.
                    val isSupportedRootBit = hubConnectedStatusFlags.shr(14) == 0
                    isSupportedRootBit && isHubConnected
                }
                else -> false
            }
        }
    } else {
        false
    }
