/*
 * Runs a command on a device over a BLE connection, with a fixed number of attempts, and returns a
 * CommandResult. executeCommand marks a task as added for the serial number, runs
 * getConnectionAndExecuteCommand through retry, then marks the task as removed.
 * getConnectionAndExecuteCommand opens the connection, checks that it has the requested type and
 * runs the caller's block. retry catches and logs each exception, waits one second and tries
 * again, and turns the last attempt's exception into a failure through toFailure.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.EstablishConnectionError
import com.cymetor.ble.EstablishConnectionResult
import com.cymetor.ble.client.api.atom.AtomException
import com.cymetor.ble.client.api.atom.ReturnCode
import com.cymetor.ble.client.model.BleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * This is the total number of attempts, counting the last one. A value of 3 gives two attempts
 * that may be retried plus one last attempt, so there are at most two one-second delays.
 */
private const val COMMAND_RETRY_ATTEMPTS = 3

@Suppress("Detekt.TooGenericExceptionCaught")
internal suspend fun <C : BleConnection, R> ConnectionManager.executeCommand(
    bleConnectionType: KClass<C>,
    serialNumber: SerialNumber,
    logger: Logger,
    logArgs: List<LogArgument>,
    shouldRetryOnDisconnect: Boolean,
    execute: suspend (bleConnection: C) -> CommandResult<R>
): CommandResult<R> {
    // Exceptions from the block are caught inside retry, so the matching onTaskRemoved below runs
    // for every result that is returned.
    onTaskAdded(serialNumber)
    val commandResult = retry(logger, logArgs, shouldRetryOnDisconnect) {
        getConnectionAndExecuteCommand(bleConnectionType, serialNumber, logger, logArgs, execute)
    }
    onTaskRemoved(serialNumber)
    return commandResult
}

@SuppressWarnings("kotlin:S6508")
internal suspend fun <C : BleConnection, R> ConnectionManager.getConnectionAndExecuteCommand(
    bleConnectionType: KClass<C>,
    serialNumber: SerialNumber,
    logger: Logger,
    logArgs: List<LogArgument>,
    execute: suspend (bleConnection: C) -> CommandResult<R>
): CommandResult<R> {
    // If safeCast gets a connection that is not of type C, it yields null, and the elvis branch
    // then returns UnexpectedError without any retry.
    val bleConnection = when (val result = establishConnection(serialNumber)) {
        is EstablishConnectionResult.Success -> bleConnectionType.safeCast(result.connection)
        is EstablishConnectionResult.Failure -> if (result.error.requiresRetry()) {
            // Connection errors that need a retry are thrown, not returned, so that retry catches
            // them and tries again. On the last attempt, toFailure maps this exception to
            // CommandExecutionError with reason UNSPECIFIED and this message.
            throw IllegalStateException("Failed to establish connection. ${result.error.asCommandError()}")
        } else {
            // Connection errors that do not need a retry go straight to the caller as
            // UnexpectedError, so no attempts are spent on them.
            return CommandResult.Failure(CommandError.UnexpectedError())
        }
    } ?: return CommandResult.Failure(CommandError.UnexpectedError())
    logger.info(LogMessage("Command is ready for execution.", logArgs + LogArg("ble_connection", bleConnection)))
    return execute(bleConnection)
}

@Suppress("Detekt.TooGenericExceptionCaught")
private suspend fun <T> retry(
    logger: Logger,
    logArgs: List<LogArgument>,
    shouldRetryOnDisconnect: Boolean,
    block: suspend () -> CommandResult<T>
): CommandResult<T> {
    // With 3 attempts, i takes the values 0 and 1, so the warnings read "1 time" and "2 time". The
    // third call to block happens after the loop.
    for (i in 0 until COMMAND_RETRY_ATTEMPTS - 1) {
        try {
            return block()
        } catch (exception: Throwable) {
            logger.logException(exception, logArgs)
            // When retrying on disconnect is turned off, a disconnection ends the command at once
            // with DeviceDisconnected, whichever attempt it happens on.
            if (!shouldRetryOnDisconnect && exception.isSpontaneousDisconnection()) {
                return CommandResult.Failure(CommandError.DeviceDisconnected)
            }
            delay(1.seconds)
            logger.warning(LogMessage("Retrying for the ${i + 1} time.", logArgs))
        }
    }
    // The last attempt turns its exception into a failure result instead of rethrowing.
    return try {
        block()
    } catch (throwable: Throwable) {
        throwable.toFailure()
    }
}

private fun Logger.logException(
    exception: Throwable,
    logArgs: List<LogArgument>
) {
    warning(
        message = LogMessage("Command failed.", logArgs),
        throwable = exception
    )
    if (exception.isSpontaneousDisconnection()) {
        info("Spontaneous disconnection detected. The connection cache is cleared.")
    }
}

private fun <T> Throwable.toFailure(): CommandResult.Failure<T> {
    // AtomException keeps the device's return code as a reason. IllegalStateException, such as a
    // failed connection from getConnectionAndExecuteCommand, gets UNSPECIFIED. Any other throwable
    // becomes UnexpectedError.
    val error = when (this) {
        is AtomException -> CommandError.CommandExecutionError(reason = asReason(returnCode), error = message)
        is IllegalStateException -> CommandError.CommandExecutionError(
            reason = CommandError.CommandExecutionError.Reason.UNSPECIFIED,
            error = message
        )
        else -> CommandError.UnexpectedError(error = message)
    }
    return CommandResult.Failure(error)
}

/**
 * Only the throwable itself and its direct cause are checked, so a BleDisconnectedException
 * wrapped two levels deep is not counted.
 */
fun Throwable.isSpontaneousDisconnection() = this is BleDisconnectedException ||
    cause is BleDisconnectedException

/**
 * This is used only to build the message text of the thrown IllegalStateException. The mapped
 * error is not returned as the result's error.
 */
private fun EstablishConnectionError.asCommandError() = when (this) {
    EstablishConnectionError.BLUETOOTH_NOT_AVAILABLE -> CommandError.BluetoothNotAvailable
    EstablishConnectionError.BLUETOOTH_NOT_ENABLED -> CommandError.BluetoothNotEnabled
    EstablishConnectionError.LOCATION_SERVICES_NOT_ENABLED -> CommandError.LocationServicesNotEnabled
    EstablishConnectionError.PERMISSIONS_NOT_GRANTED -> CommandError.PermissionsNotGranted
    EstablishConnectionError.INSTRUMENT_NOT_FOUND -> CommandError.InstrumentNotFound
    EstablishConnectionError.INSTRUMENT_NOT_SUPPORTED -> CommandError.InstrumentNotSupported
    EstablishConnectionError.UNEXPECTED_ERROR -> CommandError.UnexpectedError("Unknown connection issue.")
}

/**
 * The Unknown return code has no matching reason, so it falls back to UNSPECIFIED.
 */
private fun asReason(failure: ReturnCode.Failure) = when (failure) {
    is ReturnCode.Failure.BadRequest -> CommandError.CommandExecutionError.Reason.BAD_REQUEST
    is ReturnCode.Failure.Unauthorized -> CommandError.CommandExecutionError.Reason.UNAUTHORIZED
    is ReturnCode.Failure.NotFound -> CommandError.CommandExecutionError.Reason.NOT_FOUND
    is ReturnCode.Failure.NotAllowed -> CommandError.CommandExecutionError.Reason.NOT_ALLOWED
    is ReturnCode.Failure.InternalError -> CommandError.CommandExecutionError.Reason.INTERNAL_ERROR
    is ReturnCode.Failure.NotImplemented -> CommandError.CommandExecutionError.Reason.NOT_IMPLEMENTED
    is ReturnCode.Failure.Forbidden -> CommandError.CommandExecutionError.Reason.FORBIDDEN
    is ReturnCode.Failure.Unknown -> CommandError.CommandExecutionError.Reason.UNSPECIFIED
}
