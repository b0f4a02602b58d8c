/*
 * Sends Atom GET, PUT and POST requests over a BLE control point, turns the replies into parsed
 * values, and offers a flow of unsolicited Atom notifications. Each request is the schema version
 * byte, an opcode byte, a random message id and a CBOR payload naming a path. sendRequest writes
 * it and waits for the matching reply, then one of two execute overloads checks the return code.
 * The overloads with parse go through handleResponse, which reads the payload only for Content
 * codes and checks its path; the others only fail on error codes and warn about a stray body.
 * Replies are read at fixed offsets: version at 0, return code at 1, message id at 2 and 3, and
 * CBOR after the four-byte header.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem
import com.cymetor.ble.asHexString
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.BleRequest
import com.cymetor.lib.logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

@Suppress("TooManyFunctions")
interface AtomApi {

    /**
     * Returns null for NoContent, for an unsupported success code, or for Content without a value;
     * parse runs only on a Content value whose path equals path.
     */
    suspend fun <R : Any> AtomBleConnection.get(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        parse: DataItem.() -> R?
    ): R? {
        logger.info("Atom GET.", mapOf("path" to path))
        return execute(logger, createGetRequest(path), needsEncryption, path, parse)
    }

    @Deprecated(
        "Use post with 'parse' parameter instead",
        ReplaceWith("post(logger, needsEncryption, path, logRequest, value, serialize, {})")
    )
    /**
     * A failure return code throws AtomException, and any reply body is only logged as a warning,
     * never returned.
     */
    suspend fun <V : Any> AtomBleConnection.post(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        logRequest: Boolean = false,
        value: V,
        serialize: V.() -> DataItem?
    ): Unit {
        logger.info("Atom POST.", "path" to path, "value" to value)
        execute(logger, createPostRequest(path, logRequest, value.serialize()), needsEncryption)
    }

    /**
     * serialize runs before the request is built, and a null from it is passed on as the payload
     * value.
     */
    suspend fun <V : Any, R : Any> AtomBleConnection.post(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        logRequest: Boolean = false,
        value: V,
        serialize: V.() -> DataItem?,
        parse: DataItem.() -> R?
    ): R? {
        logger.info("Atom POST.", "path" to path, "value" to value)
        return execute(logger, createPostRequest(path, logRequest, value.serialize()), needsEncryption, path, parse)
    }

    @Deprecated(
        "Use post with 'parse' parameter instead",
        ReplaceWith("post(logger, needsEncryption, path, logRequest, {})")
    )
    suspend fun AtomBleConnection.post(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        logRequest: Boolean = false
    ): Unit {
        logger.info("Atom POST.", "path" to path)
        execute(logger, createPostRequest(path, logRequest), needsEncryption)
    }

    suspend fun <R : Any> AtomBleConnection.post(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        logRequest: Boolean = false,
        parse: DataItem.() -> R?
    ): R? {
        logger.info("Atom POST.", "path" to path)
        return execute(logger, createPostRequest(path, logRequest), needsEncryption, path, parse)
    }

    @Deprecated(
        "This function successfully completes when the return code is Content but the ATOM payload is null." +
            "Use put with 'parse' parameter instead",
        ReplaceWith("put(logger, needsEncryption, path, value, serialize, { null })"),
    )
    suspend fun <V : Any> AtomBleConnection.put(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        value: V,
        serialize: V.() -> DataItem?
    ): Unit {
        logger.info("Atom PUT.", "path" to path, "value" to value)
        execute(logger, createPutRequest(path, value.serialize()), needsEncryption)
    }

    suspend fun <V : Any, R : Any> AtomBleConnection.put(
        logger: Logger,
        needsEncryption: Boolean,
        path: String,
        value: V,
        serialize: V.() -> DataItem?,
        parse: DataItem.() -> R?,
    ): R? {
        logger.info("Atom PUT.", "path" to path, "value" to value)
        return execute(logger, createPutRequest(path, value.serialize()), needsEncryption, path, parse)
    }

    /**
     * Listens on the observable control point instead of writing, so only responses with the async
     * message id get through. An error response throws and ends the flow. A reply for another
     * path, one with no value, one whose convert returns null, or one that fails to decode is
     * logged and dropped. onNotificationsReady is handed to the control point flow.
     */
    suspend fun <R> AtomBleConnection.flow(
        logger: Logger,
        path: String,
        convert: DataItem.() -> R?,
        onNotificationsReady: () -> Unit
    ): Flow<R> = getObservableControlPoint()
        .flow(onNotificationsReady)
        .map { it.throwIfError() }
        .filter { it.isAtom() && it.hasAsyncMessageId() }
        .mapNotNull {
            val logArgs: Map<String, Any> = mapOf(
                "mac" to macAddress,
                "expected" to path,
                "ble_connection" to this,
                "ble_res" to it
            )
            logger.info("Received a new Atom response.", logArgs)
            // runCatching keeps one malformed notification from ending the flow: the failure is
            // logged, the item becomes null, and mapNotNull drops it.
            runCatching {
                val cborPayload = it.result.asCborPayload()
                when (path) {
                    cborPayload.path -> {
                        val value = cborPayload.value
                        if (value != null) {
                            convert(value)
                        } else {
                            logger.warning("Discarded an Atom response having no value.", logArgs)
                            null
                        }
                    }
                    else -> {
                        logger.warning(
                            "Discarded an Atom response because of mismatched paths.",
                            logArgs + mapOf("actual" to cborPayload.path)
                        )
                        null
                    }
                }
            }.onFailure {
                logger.error("Discarded an Atom response because of a parsing error.", logArgs, it)
            }.getOrNull()
        }

    /**
     * GET and PUT always log the request; only POST lets the caller choose.
     */
    private fun createGetRequest(path: String): BleRequest = createBleRequest(
        MessageId.randomNext, Opcode.GET, createCborAtomPayload(path), logRequest = true
    )

    private fun createPutRequest(path: String, cborValue: DataItem? = null): BleRequest = createBleRequest(
        MessageId.randomNext, Opcode.PUT, createCborAtomPayload(path, cborValue), logRequest = true
    )

    private fun createPostRequest(
        path: String,
        logRequest: Boolean,
        cborValue: DataItem? = null
    ): BleRequest = createBleRequest(
        MessageId.randomNext, Opcode.POST, createCborAtomPayload(path, cborValue), logRequest
    )

    /**
     * Returns only a Success response, because error responses raise their error through
     * throwIfError. Any Success that ends the wait is an Atom reply with the request's message id,
     * so it has at least four bytes and returnCode can safely read index 1.
     */
    private suspend fun AtomBleConnection.sendRequest(
        logger: Logger,
        request: BleRequest,
        needsEncryption: Boolean
    ): BleResponse.Success {
        val connection: AtomBleConnection = this
        logger.info(
            "Executing an Atom request.",
            connection.bleConnectionLogArgs + mapOf(
                "ble_req" to request,
                "needs_encryption" to needsEncryption
            )
        )
        // Errors and Atom responses carrying the request's message id end the wait.
        return connection.getWriteableControlPoint(needsEncryption)
            .write(request) { this !is BleResponse.Success || (isAtom() && hasSameMessageIdAs(request.byteArray)) }
            .throwIfError()
    }

    /**
     * Used by the overloads without parse. Error codes throw, unsupported success codes only warn,
     * and a reply that has a body is still returned, with a warning.
     */
    private suspend fun AtomBleConnection.execute(
        logger: Logger,
        request: BleRequest,
        needsEncryption: Boolean,
    ) = sendRequest(logger, request, needsEncryption)
        .throwIfReturnCodeIsNotSuccess(logger)
        .warnIfCborPayloadIsNotEmpty(logger)

    /**
     * Used by the overloads with parse; the result is whatever handleResponse returns for the
     * reply.
     */
    private suspend fun <R> AtomBleConnection.execute(
        logger: Logger,
        request: BleRequest,
        needsEncryption: Boolean,
        path: String,
        parse: DataItem.() -> R?,
    ) = sendRequest(logger, request, needsEncryption)
        .handleResponse(logger, path, parse)

    /**
     * shouldExpectPayload throws for failure codes, so the when is reached only after a success
     * code. With Content, the payload path must equal path or check throws IllegalStateException,
     * and a null value gives null without calling parse. With NoContent, the body is only checked
     * for stray bytes and null is returned.
     */
    private fun <R> BleResponse.Success.handleResponse(
        logger: Logger,
        path: String,
        parse: DataItem.() -> R?,
    ): R? {
        val shouldExpectPayload: Boolean = shouldExpectPayload(logger)
        return when {
            shouldExpectPayload -> getCborPayload().throwIfPathIsNot(logger, path).value?.parse()
            else -> warnIfCborPayloadIsNotEmpty(logger).let { null }
        }
    }

    /**
     * Content gives true; NoContent and unsupported success codes give false; every failure
     * throws.
     */
    private fun BleResponse.Success.shouldExpectPayload(logger: Logger): Boolean = when (val code = returnCode) {
        is ReturnCode.Success -> code.handleSuccess()
        is ReturnCode.Unsupported -> code.handleUnsupported(logger)
        is ReturnCode.Failure -> throwAsAtomException(code, logger)
    }

    private fun ReturnCode.Success.handleSuccess(): Boolean = when (this) {
        is ReturnCode.Success.NoContent -> false
        is ReturnCode.Success.Content -> true
    }

    /**
     * An unsupported code flagged as success is downgraded to NoContent. Any other unsupported
     * code is rewrapped as Failure.Unknown with its raw byte, so callers get the same
     * AtomException as for known failures.
     */
    private fun ReturnCode.Unsupported.handleUnsupported(logger: Logger): Boolean = if (isSuccess) {
        logger.warning(
            "Received an unsupported ATOM success code. It will be treated as NoContent.",
            "status_message" to statusMessage,
            "ble_res" to this,
            "return_code" to this
        )
        false
    } else {
        throwAsAtomException(ReturnCode.Failure.Unknown(byte), logger)
    }

    /**
     * Returns Nothing, so it can serve as a branch of a when expression. The exception is built
     * first so the log entry carries it as its throwable.
     */
    private fun throwAsAtomException(failure: ReturnCode.Failure, logger: Logger): Nothing = AtomException(failure)
        .also {
            logger.error(
                "Received an ATOM error.",
                "status_message" to failure.statusMessage,
                "ble_res" to failure,
                "return_code" to failure,
                throwable = it
            )
        }
        .let { throw it }

    private fun BleResponse.throwIfError(): BleResponse.Success = when (this) {
        is BleResponse.Error -> throw error
        is BleResponse.Success -> this
    }

    /**
     * Uses the same code-to-outcome mapping as shouldExpectPayload, but returns the response
     * itself so the execute chain can continue.
     */
    private fun BleResponse.Success.throwIfReturnCodeIsNotSuccess(logger: Logger): BleResponse.Success =
        when (val code = returnCode) {
            is ReturnCode.Success -> this
            is ReturnCode.Unsupported -> if (code.isSuccess) {
                logger.warning(
                    "Received an unsupported ATOM success code.",
                    "status_message" to code.statusMessage,
                    "ble_res" to this,
                    "return_code" to code
                )
                this
            } else {
                throwAsAtomException(ReturnCode.Failure.Unknown(code.byte), logger)
            }
            is ReturnCode.Failure -> throwAsAtomException(code, logger)
        }

    private fun BleResponse.Success.getCborPayload(): CborPayload = result.asCborPayload()

    private fun BleResponse.Success.warnIfCborPayloadIsNotEmpty(logger: Logger): BleResponse.Success = apply {
        // Anything past the four header bytes counts as a body. For example, a 6-byte reply logs
        // actual_size 6 and its last two bytes as hex, while a 4-byte reply logs nothing.
        if (result.size > RESPONSE_HEADER_SIZE) {
            logger.warning(
                "Unexpected non-empty CBOR value.",
                "ble_res" to result.asHexString(),
                "expected_size" to RESPONSE_HEADER_SIZE,
                "actual_size" to result.size,
                "cbor_value" to result.copyOfRange(RESPONSE_HEADER_SIZE, result.size).asHexString()
            )
        }
    }

    private fun CborPayload.throwIfPathIsNot(
        logger: Logger,
        expectedPath: String
    ): CborPayload = apply {
        // The lazy message block runs only on a mismatch, so the error is logged just once, right
        // before check throws.
        check(expectedPath == path) {
            val expected = "expected"
            val actual = "actual"
            "Return path does not match with expected path".also { logger.error(it, expected to expectedPath, actual to path) }
        }
    }

    /**
     * The request layout is version, opcode, message id, payload, in that order;
     * hasSameMessageIdAs relies on the id starting at offset 2. None of the request builders here
     * pass a tag.
     */
    private fun createBleRequest(
        messageId: ByteArray,
        opcode: Opcode,
        payload: ByteArray,
        logRequest: Boolean?,
        tag: String? = null
    ) = BleRequest(byteArrayOf(SCHEMA_VERSION, opcode.byte, *messageId, *payload), tag, logRequest)

    /**
     * Byte 0 holds the schema version, so only replies starting with SCHEMA_VERSION count as Atom.
     * An empty result is rejected first, so the index read cannot fail.
     */
    private fun BleResponse.Success.isAtom(): Boolean = result.isNotEmpty() && result[0] == SCHEMA_VERSION

    /**
     * Compares bytes 2 and 3 of the request and the reply. If either array is shorter than four
     * bytes, the result is false rather than an exception.
     */
    private fun BleResponse.Success.hasSameMessageIdAs(request: ByteArray): Boolean {
        val atomMessageIdOffset: Int = 2
        val atomMessageIdLength: Int = 2
        val atomValueOffset: Int = atomMessageIdOffset + atomMessageIdLength
        return request.size >= atomValueOffset &&
            result.size >= atomValueOffset &&
            (0..1).all {
                request[atomMessageIdOffset + it] == result[atomMessageIdOffset + it]
            }
    }

    // Unsolicited notifications carry the reserved async message id.
    private fun BleResponse.Success.hasAsyncMessageId(): Boolean = result.size > 3 &&
        ASYNC_MESSAGE_ID[0] == result[2] &&
        ASYNC_MESSAGE_ID[1] == result[3]

    /**
     * Decodes byte 1 on each access. Callers reach it only with responses already accepted as Atom
     * with a matching id, which are at least four bytes long.
     */
    private val BleResponse.Success.returnCode: ReturnCode get() = ReturnCode.decode(result[1])
}

/**
 * Version, return code and two message id bytes; the CBOR body starts after them.
 */
private const val RESPONSE_HEADER_SIZE: Int = 4
/**
 * Sent as the first request byte, and required as the first byte of every reply that isAtom
 * accepts.
 */
private const val SCHEMA_VERSION: Byte = 3

private const val PAYLOAD_TYPE: Byte = 0x03

// Message id shared by async requests and responses
internal val ASYNC_MESSAGE_ID = byteArrayOf(0x00, 0x00)
