/*
 * Wraps viewModel.startSearch as a () -> Unit value for use as a callback.
 */
package com.cymetor.app.ui.screen.addDevice

class StartSearchCallback(private val viewModel: AddDeviceViewModel): () -> Unit {

    override fun invoke() {
        viewModel.startSearch()
    }
}
