package com.cymetor.app.ui.screen.wifiSetup

// FUNCTION_REFERENCE: 'fun scan(): Unit declared in com.cymetor.app.ui.screen.wifiSetup.WifiSetupViewModel' type=kotlin.Function0<kotlin.Unit> origin=null
internal class CheckConnectivityScanRef3(private val viewModel: WifiSetupViewModel) : Function0<Unit> {
  /**
   * Each call starts a scan on the view model passed in at construction.
   */
  override fun invoke(): Unit {
    viewModel.scan()
  }
}
