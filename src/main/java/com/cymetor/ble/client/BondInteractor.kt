/*
 * Reads and requests device bonding by MAC address and streams bond state updates. create's return
 * type is the concrete RxAndroidBondInteractor, not BondInteractor.
 */
package com.cymetor.ble.client

import android.app.Application

import com.cymetor.ble.client.model.BondState
import com.cymetor.ble.client.rxandroidble.BondStateUpdate
import com.cymetor.ble.client.rxandroidble.RxAndroidBondInteractor

import kotlinx.coroutines.flow.Flow

interface BondInteractor {

    val stateUpdates: Flow<BondStateUpdate>

    fun getBondState(macAddress: String): BondState

    fun bond(macAddress: String): Boolean

    companion object {

        fun create(application: Application) = RxAndroidBondInteractor(application)
    }
}
