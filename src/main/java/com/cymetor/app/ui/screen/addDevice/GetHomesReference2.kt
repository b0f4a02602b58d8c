/*
 * Callable that calls getHomes on its receiver each time it runs.
 */
package com.cymetor.app.ui.screen.addDevice

internal class GetHomesReference2(private val receiver: AddDeviceViewModel) : () -> Unit {
    override fun invoke() = receiver.getHomes()
}
