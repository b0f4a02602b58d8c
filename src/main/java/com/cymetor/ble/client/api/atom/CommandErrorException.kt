/*
 * Wraps a CommandError so it can be thrown, and includes it in the message.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.command.CommandError

data class CommandErrorException(val error: CommandError): Exception("Command error: $error")
