/*
 * Decides which device hint bars to show, working only from fields of the given device.
 */
package com.cymetor.shared.ui.screen.hintBar

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.Platform

object DeviceHintBarFactory {

    fun showIsOfflineHintBar(device: Device): Boolean {
        // isOffline is nullable, so null is treated as not offline.
        return device.isNetworkConnectable && device.isOffline == true
    }

    fun showHubHintBar(device: Device): HubHintBar? {
        // Only ALBATROSS-platform devices get a hub bar; all others return null.
        if (device.type.platform != Platform.ALBATROSS) return null

        val isActingAsHub = device.isActingAsHub

        return when (isActingAsHub) {
            true -> HubHintBar.ACTING_AS_HUB
            false -> HubHintBar.PLUG_IN_USB_C_CABLE
            // An unknown hub state still shows a bar instead of hiding it.
            null -> HubHintBar.UNKNOWN
        }
    }

}
