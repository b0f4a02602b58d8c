/*
 * A closed set of the two display states a device can take.
 */
package com.cymetor.shared.domain

sealed class DevicePresentationMode
{
  data object Collapsed : DevicePresentationMode()

  data object Expanded : DevicePresentationMode()
}
