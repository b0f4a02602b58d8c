/*
 * Callable that runs getHomes again on the view model it wraps.
 */
package com.cymetor.app.ui.screen.addDevice

internal class GetHomesReference1(private val receiver: AddDeviceViewModel) : () -> Unit {
    override fun invoke() = receiver.getHomes()
}
