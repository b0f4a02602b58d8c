/*
 * Opens a connection to a device named by serial number and MAC address and streams the connection
 * results. create builds the RxAndroidBle-backed implementation from the application's client.
 */
package com.cymetor.ble.client

import android.app.Application

import com.cymetor.ble.client.model.BleConnectionResult
import com.cymetor.ble.client.rxandroidble.RxAndroidBleConnector
import com.cymetor.ble.client.rxandroidble.singleRxBleClient

import kotlinx.coroutines.flow.Flow

interface BleConnector {

    fun connect(serialNumber: Long, macAddress: String): Flow<BleConnectionResult>

    companion object {

        fun create(application: Application): BleConnector {

            val rxAndroidBleClient = application.singleRxBleClient()

            return RxAndroidBleConnector(rxAndroidBleClient)
        }
    }
}
