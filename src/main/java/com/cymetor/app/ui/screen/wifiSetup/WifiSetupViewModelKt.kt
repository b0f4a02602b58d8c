/*
 * Holds a file-level Logger tagged "WifiSetupViewModel", visible within the module.
 */
@file:JvmName("WifiSetupViewModelKt")

package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.lib.logging.Logger

internal val logger = Logger("WifiSetupViewModel")
