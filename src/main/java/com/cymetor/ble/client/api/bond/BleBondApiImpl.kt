/*
 * Bonds one instrument, identified by serial number. Each public call first asks the connection
 * manager for a connection and turns a connection failure into a BondError. On success it works
 * with the connection's MAC address through the bond interactor. getState reports the current bond
 * state together with the configured bonding method. bond emits InProgress, then Success if the
 * instrument is already bonded; otherwise it starts bonding and forwards mapped state updates.
 */
package com.cymetor.ble.client.api.bond

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.EstablishConnectionResult
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.model.BondState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

internal class BleBondApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val bondInteractor: BondInteractor,
    private val bondingMethod: BondingMethod
) : BleBondApi {

    override suspend fun getState(): BondStateResult {
        return when (val result = connectionManager.establishConnection(serialNumber)) {
            is EstablishConnectionResult.Success -> getState(result.connection.macAddress)
            is EstablishConnectionResult.Failure -> BondStateResult.Failure(result.error.asBondError())
        }
    }

    /**
     * InProgress is emitted before connecting, so collectors see it even when the connection then
     * fails.
     */
    override fun bond(): Flow<BondOpState> = flow {
        emit(BondOpState.InProgress)
        when (val result = connectionManager.establishConnection(serialNumber)) {
            is EstablishConnectionResult.Success -> bond(result.connection.macAddress)
            is EstablishConnectionResult.Failure -> fail(result.error.asBondError())
        }
    }

    private fun getState(macAddress: String): BondStateResult {
        val state = bondInteractor.getBondState(macAddress)
        return BondStateResult.Success(state = state, method = bondingMethod)
    }

    private suspend fun FlowCollector<BondOpState>.bond(macAddress: String) {
        if (bondInteractor.getBondState(macAddress) == BondState.BONDED) {
            emit(BondOpState.Success)
        } else {
            // A false return becomes Failed(UNEXPECTED_ERROR). After a true return, the flow
            // forwards updates for as long as stateUpdates emits, dropping transitions that map to
            // null.
            if (bondInteractor.bond(macAddress)) {
                emitAll(bondInteractor.stateUpdates.mapNotNull { it.asBondOpState() })
            } else {
                fail(BondError.UNEXPECTED_ERROR)
            }
        }
    }

    private suspend fun FlowCollector<BondOpState>.fail(error: BondError) {
        emit(BondOpState.Failed(error))
    }
}
