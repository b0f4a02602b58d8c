/*
 * Callable that starts a new scan by calling startSearch on its receiver.
 */
package com.cymetor.app.ui.screen.addDevice

internal class StartSearchReference(private val receiver: AddDeviceViewModel) : () -> Unit {
    override fun invoke() = receiver.startSearch()
}
