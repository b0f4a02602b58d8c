/*
 * Defines the logger that ReadBackWriteableControlPoint passes to its superclass and uses for its
 * write logging.
 */
@file:JvmName("ReadBackWriteableControlPointKt")

package com.cymetor.ble.client.controlpoint

import com.cymetor.lib.logging.Logger

internal val readBackWriteableControlPointLogger =
    Logger("ReadBackWriteableControlPoint")
