/*
 * Holds two file-private constants: a device count of one and a label string.
 */
@file:JvmName("DevicesViewModelKt")

package com.cymetor.app.ui.screen.devices

private const val MAX_INITIALLY_EXPANDED_DEVICES = 1

private const val TRACKING_REFERRAL_ICON_LABEL = "gift_button"
