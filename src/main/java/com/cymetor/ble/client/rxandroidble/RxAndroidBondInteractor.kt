/*
 * Reports and requests Bluetooth bonding for devices identified by MAC address. stateUpdates wraps
 * a broadcast receiver for bond-state changes in a callbackFlow: the receiver is registered when
 * collection starts, turns each complete intent into a BondStateUpdate, and is unregistered when
 * collection ends. getBondState and bond resolve the device through the RxBleClient and then read
 * its bond state or start bonding directly.
 */
package com.cymetor.ble.client.rxandroidble

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED
import android.bluetooth.BluetoothDevice.EXTRA_BOND_STATE
import android.bluetooth.BluetoothDevice.EXTRA_DEVICE
import android.bluetooth.BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.model.BondState
import com.polidea.rxandroidble2.RxBleClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class RxAndroidBondInteractor(
    private val application: Application
) : BondInteractor {

    private val rxBleClient = application.singleRxBleClient()

    /**
     * The callbackFlow is cold, so each collector registers its own receiver and two collectors
     * mean two registrations.
     */
    override val stateUpdates: Flow<BondStateUpdate> = callbackFlow {
        val bondStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // An intent that lacks an action or a device is logged and dropped instead of
                // failing the flow.
                val action = intent.action.logIfNull("action") ?: return
                val device = intent.getParcelableExtra<BluetoothDevice>(EXTRA_DEVICE)
                    .logIfNull("device") ?: return

                when (action) {
                    ACTION_BOND_STATE_CHANGED -> {
                        // -1 is the default for a missing extra, and it is filtered out so the
                        // intent is logged and dropped rather than passed to asBondState.
                        val bondState = intent.getIntExtra(EXTRA_BOND_STATE, -1)
                            .takeIf { it != -1 }
                            ?.let { it.asBondState() }
                            .logIfNull("bondState") ?: return

                        val previousBondState = intent.getIntExtra(EXTRA_PREVIOUS_BOND_STATE, -1)
                            .takeIf { it != -1 }
                            ?.let { it.asBondState() }
                            .logIfNull("previousBondState") ?: return

                        // trySendBlocking blocks the receiver thread until the channel accepts the
                        // update or closes. For example, a change from BOND_BONDING to BOND_BONDED
                        // sends BondStateUpdate(address, BONDING, BONDED).
                        trySendBlocking(BondStateUpdate(device.address, previousBondState, bondState))
                    }

                    else -> {
                        // The filter only admits ACTION_BOND_STATE_CHANGED, so this branch only
                        // logs.
                        Log.d(logTag, "Received an update for action $action. Expected action: $ACTION_BOND_STATE_CHANGED.")
                    }
                }
            }
        }

        Log.d(logTag, "Start observing BLE bond state updates.")
        application.registerReceiver(
            bondStateReceiver,
            IntentFilter(ACTION_BOND_STATE_CHANGED)
        )
        // callbackFlow requires awaitClose to keep the producer alive until cancellation, and
        // unregistering here pairs with the registration above.
        awaitClose {
            application.unregisterReceiver(bondStateReceiver)
            Log.d(logTag, "Stop observing BLE bond state updates.")
        }
    }

    /**
     * asBondState throws if the platform reports a value other than the three mapped states.
     */
    override fun getBondState(macAddress: String): BondState =
        rxBleClient.getBleDevice(macAddress).bluetoothDevice.bondState.asBondState()

    /**
     * createBond returns false if the request could not start, and true only means bonding began.
     * The outcome arrives later through stateUpdates.
     */
    override fun bond(macAddress: String): Boolean {
        val bluetoothDevice = rxBleClient.getBleDevice(macAddress).bluetoothDevice
        return bluetoothDevice.createBond()
    }
}
