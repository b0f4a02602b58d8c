package com.cymetor.app.ui.screen.settings.devicesettings.reset

import com.cymetor.lib.logging.Logger

/**
 * Private to this file, so only code here logs under this tag.
 */
private val logger = Logger("ResetDeviceViewModel")
