/*
 * Casts the receiver to WifiSetupViewModel and returns its getFindWifiErrorState() result; a
 * receiver of any other type throws ClassCastException.
 */
package com.cymetor.app.ui.screen.wifiSetup

private class StartWifiScanErrorState(private val receiver: Any) : Function0<WifiSetupScreenState.FindWifi> {
    override operator fun invoke(): WifiSetupScreenState.FindWifi {
        return (receiver  as WifiSetupViewModel).getFindWifiErrorState()
    }
}
