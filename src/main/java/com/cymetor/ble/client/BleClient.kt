/*
 * Entry point for Bluetooth LE discovery. It exposes adapter state as a StateFlow, scans by
 * instrument type or serial numbers as flows, and offers a one-shot suspend lookup of a single
 * serial. create wires a BleScanner to the client obtained from the application.
 */
package com.cymetor.ble.client

import android.app.Application

import com.cymetor.ble.client.model.BleScanResult
import com.cymetor.ble.client.model.BleState
import com.cymetor.ble.client.rxandroidble.BleScanner
import com.cymetor.ble.client.rxandroidble.singleRxBleClient
import com.cymetor.ble.model.InstrumentType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BleClient {

    val bleState: StateFlow<BleState>

    fun scanDevices(instrumentTypes: List<InstrumentType>): Flow<BleScanResult>

    fun scanForDevices(serialNumbers: List<Long>): Flow<BleScanResult>

    suspend fun scanForDevice(serialNumber: Long): BleScanResult?

    companion object {

        fun create(application: Application): BleClient {

            return BleScanner(
                rxBleClient = application.singleRxBleClient(),
            )
        }
    }
}
