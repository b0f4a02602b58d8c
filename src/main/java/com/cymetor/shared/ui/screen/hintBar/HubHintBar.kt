/*
 * Hub hint states, picked from a device's nullable acting-as-hub flag.
 */
package com.cymetor.shared.ui.screen.hintBar

enum class HubHintBar {
    ACTING_AS_HUB,
    PLUG_IN_USB_C_CABLE,
    UNKNOWN,
}
