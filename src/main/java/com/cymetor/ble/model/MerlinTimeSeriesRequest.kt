/*
 * Builds the five-byte BLE command that asks a Merlin instrument for dataset records. The
 * request's HoursToFetch picks the form: no command, every record, or a given number of the latest
 * records. Byte 2 always carries the dataset index.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.api.platform.merlin.DatasetRequest
import com.cymetor.ble.client.api.platform.merlin.HoursToFetch
import com.cymetor.ble.lsb
import com.cymetor.ble.msb

class MerlinTimeSeriesRequest : TimeSeriesRequest {
	override fun getRequest(request: DatasetRequest): BleRequest? = when (val hoursToFetch = request.hoursToFetch) {
		// None yields null, so no command is built.
		HoursToFetch.None -> null
		HoursToFetch.Everything -> allRecords(request)
		is HoursToFetch.Hours -> latestRecords(hoursToFetch.value.toShort().toUShort(), request)
	}

	/**
	 * Ends with two zero count bytes where the latest-records command puts its count.
	 */
	private fun allRecords(request: DatasetRequest): BleRequest = BleRequest(
		byteArray = byteArrayOf(
			ALL_RECORDS,
			ALL_RECORDS,
			request.info.index.toByte(),
			0x00,
			0x00,
		),
		name = "getAllRecords",
	)

	private fun latestRecords(numberOfRecordsToFetch: UShort, request: DatasetRequest): BleRequest {
		// With no records, this throws IllegalStateException through error() instead of returning
		// null.
		return if (request.info.hasRecords()) {
			val first = numberOfRecordsToFetch.lsb()
			val second = numberOfRecordsToFetch.msb()
			BleRequest(
				byteArray = byteArrayOf(
					ALL_RECORDS,
					LATEST_RECORDS,
					request.info.index.toByte(),
					first,
					second,
				),
				name = "getLatestRecord",
			)
		} else {
			noRecordsError()
		}
	}

	/**
	 * Returning Nothing lets the call stand as the value of the else branch.
	 */
	private fun noRecordsError(): Nothing {
		error("Total number of records is Zero.")
	}

	companion object {
		/**
		 * 0x01 leads both commands, and the second byte picks all (0x01) or latest (0x02).
		 */
		const val ALL_RECORDS = 0x01.toByte()
		const val LATEST_RECORDS = 0x02.toByte()
	}
}
