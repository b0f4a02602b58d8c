package com.cymetor.app.usecase

/**
 * Disconnect from a Bluetooth device.
 */
interface DisconnectBleConnectionUseCase {
    /**
     * Not suspending, so callers get no signal of when the disconnect completes.
     */
    fun run(serialNumber: String)
}
