/*
 * Declares one suspend call returning the proof of ownership as a String.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface BleProofOfOwnershipApi : BleApi {
    public suspend fun getProofOfOwnership(): CommandResult<String>
}
