/*
 * Shared logger tagged "ConnectionManager", handed to the implementation that
 * ConnectionManager.create builds.
 */
package com.cymetor.ble

import com.cymetor.lib.logging.Logger

internal val connectionManagerLogger = Logger("ConnectionManager")
