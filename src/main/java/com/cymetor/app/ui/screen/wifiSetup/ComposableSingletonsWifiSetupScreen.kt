package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

// Setup screen in its default FindWifi state, with every callback as a no-op
internal val wifiSetupScreenLambda: @Composable () -> Unit = {
    WifiSetupScreen(WifiSetupScreenState.FindWifi(), BottomSheetSetup(noOpValueFunction(), noOpValueFunction(), noOpValueFunction(), noOpValueFunction()), noOpFunction(), noOpFunction(), noOpFunction(), noOpFunction(), noOpFunction(), noOpFunction(), noOpValueFunction(), noOpValueFunction(), noOpFunction(), noOpValueFunction(), noOpFunction(), noOpFunction(), noOpFunction(), noOpValueFunction(), noOpValueFunction(), noOpFunction(), noOpFunction(), noOpValueFunction())
}
