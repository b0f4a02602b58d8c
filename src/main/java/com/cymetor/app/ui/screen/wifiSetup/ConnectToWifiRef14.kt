package com.cymetor.app.ui.screen.wifiSetup

// FUNCTION_REFERENCE: 'fun connectToWifi(): Unit declared in com.cymetor.app.ui.screen.wifiSetup.WifiSetupViewModel' type=kotlin.Function0<kotlin.Unit> origin=null
internal class ConnectToWifiRef14(private val viewModel: WifiSetupViewModel) : Function0<Unit> {
  /**
   * Each call connects to Wifi through the view model passed in at construction.
   */
  override fun invoke(): Unit {
    viewModel.connectToWifi()
  }
}
