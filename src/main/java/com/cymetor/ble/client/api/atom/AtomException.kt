package com.cymetor.ble.client.api.atom

/**
 * Classified Atom command execution failure.
 *
 * The exception message is the status message of [returnCode].
 *
 * @property returnCode Structured Atom return-code classification.
 */
class AtomException(val returnCode: ReturnCode.Failure) : Exception(returnCode.statusMessage)
