package com.cymetor.app.ui.screen.settings.devicesettings.reset.device

import com.cymetor.lib.logging.Logger

/**
 * File-private, so only code in this file logs under this name.
 */
private val logger = Logger("ResetDeviceViewModel")
