/*
 * Turns a Merlin dataset-info packet into a DatasetInfo. The base time comes from bytes 10–13, and
 * the record count comes from bytes 4–5.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asUInt
import com.cymetor.ble.uInt16

/**
 * Both ranges are inclusive, giving a 4-byte base-time slice and a 2-byte count slice.
 */
private val merlinBaseTimeRange = 10..13
private val merlinAvailableRecordsCountRange = 4..5

class MerlinDatasetInfoParser : DatasetInfoParser {
	/**
	 * A packet is accepted only when it has at least 0x22 (34) bytes and starts with 0x03 0x00.
	 */
	override fun isValid(byteArray: ByteArray): Boolean =
		byteArray.size >= 0x22 &&
			byteArray.getOrNull(0) == 0x03.toByte() &&
			byteArray.getOrNull(1) == 0x00.toByte()

	override fun parse(index: Int, bleData: BleData): DatasetInfo {
		val byteArray = bleData.byteArray
		val isValid = isValid(bleData.byteArray)
		// The base time is sliced whether or not the packet is valid, unlike the record count
		// below.
		val rawBaseTime = lazy { byteArray.sliceArray(merlinBaseTimeRange) }
		val baseTime = lazy { rawBaseTime.value.asUInt() }
		val numberOfRecords = lazy {
			var returnValue: UShort = 0u
			// Invalid packets report zero records instead of reading the count slice.
			if (isValid) {
				val availableRecordsCount = byteArray.sliceArray(merlinAvailableRecordsCountRange)
				returnValue = uInt16(availableRecordsCount[1], availableRecordsCount[0]).toUShort()
			}
			returnValue
		}
		// Every lazy value is forced here. The one record count fills both hoursCount and
		// availableHoursCount, and validSize is fixed at 0x22.
		return DatasetInfo(
			index = index,
			bleData = bleData,
			baseTimeByteArray = rawBaseTime.value,
			baseTimeSeconds = baseTime.value,
			hoursCount = numberOfRecords.value,
			availableHoursCount = numberOfRecords.value,
			isValid = isValid,
			validSize = 0x22,
		)
	}
}
