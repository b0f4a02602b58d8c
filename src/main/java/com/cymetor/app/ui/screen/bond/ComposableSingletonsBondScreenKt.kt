/*
 * Holds two fixed composable lambdas that render BondScreen while idle, with a no-op bond action:
 * one for an air purifier using just-works bonding, one for a View Plus using passkey bonding.
 */
package com.cymetor.app.ui.screen.bond

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.shared.domain.model.DeviceType

object ComposableSingletonsBondScreenKt {
  internal val lambda1146943263: @Composable () -> Unit = {
    BondScreen(DeviceType.AIR_PURIFIER, "My Renew", BondingMethod.JUST_WORKS, isInProgress = false, onBond = noOpFunction())
  }
  internal val lambda852690378: @Composable () -> Unit = {
    BondScreen(DeviceType.VIEW_PLUS, "My View Plus", BondingMethod.PASSKEY, isInProgress = false, onBond = noOpFunction())
  }
}
