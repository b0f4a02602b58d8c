/*
 * Reasons attached to stale SMARTLINK devices, chosen by whether a hub device is present.
 */
package com.cymetor.shared.usecase

enum class OutdatedSmartlinkSamplesReason {
    VIEW_IS_ON_BATTERY,
    NO_VIEW_DEVICE
}
