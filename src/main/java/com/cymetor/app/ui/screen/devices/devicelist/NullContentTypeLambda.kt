/*
 * A content-type function that returns null for every item it receives.
 */
package com.cymetor.app.ui.screen.devices.devicelist

object NullContentTypeLambda : (Any) -> Nothing? {
  override fun invoke(item: Any) = null
}
