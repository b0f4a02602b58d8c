package com.cymetor.app.ui.screen.homes.location

import com.cymetor.lib.logging.Logger

/**
 * File-private top-level value, shared by all code in this file.
 */
private val logger = Logger("SetHomeLocationScreenState")
