package com.cymetor.app.ui.screen.wifiSetup

// FUNCTION_REFERENCE: 'fun completeWifiSetup(): Unit declared in com.cymetor.app.ui.screen.wifiSetup.WifiSetupViewModel' type=kotlin.Function0<kotlin.Unit> origin=null
internal class CompleteWifiSetupRef111(private val viewModel: WifiSetupViewModel) : Function0<Unit> {
  /**
   * Each call completes Wifi setup on the view model passed in at construction.
   */
  override fun invoke(): Unit {
    viewModel.completeWifiSetup()
  }
}
