/*
 * Casts the held receiver to WifiSetupViewModel and calls its scan().
 */
package com.cymetor.app.ui.screen.wifiSetup

private class StartScanningRescan(private val receiver: Any) : Function0<Unit> {
    override operator fun invoke() {
        (receiver  as WifiSetupViewModel).scan()
    }
}
