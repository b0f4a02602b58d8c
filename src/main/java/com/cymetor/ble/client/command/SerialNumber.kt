package com.cymetor.ble.client.command

/**
 * Serial number of the instrument a command is executed on.
 */
typealias SerialNumber = Long
