/*
 * Fetches firmware version data and firmware binaries for a device through generated API clients,
 * turning each outcome into a domain result type. getDeviceFirmware sends the device's chip and
 * version list to the firmware API and converts the reply. getFirmwareBinary first asks the V2 API
 * for a presigned URL, then downloads the binary with a separate HTTP client and returns a byte
 * channel plus its length. Exceptions in either path are mapped by asAppApiResult to NetworkError
 * or UnexpectedError. Both API clients are resolved from Koin when the repository is constructed,
 * so they must be registered before then.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.FirmwareApi
import com.cymetor.openapiApp2.ktor.FirmwareV2Api
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiApp2.ktor.infrastructure.TypedBodyProvider
import com.cymetor.openapiApp2.model.FirmwareVersionRequest
import com.cymetor.openapiApp2.model.FirmwareVersionResponse
import com.cymetor.openapiApp2.model.PresignedUrlResponse
import com.cymetor.shared.converter.asApiModel
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.FirmwareBinaryResult
import com.cymetor.shared.domain.model.FirmwareResult
import com.cymetor.shared.network.api.asAppApiResult

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.prepareRequest
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The presigned download uses this client, not the generated API clients; a new default HttpClient
 * is created when none is passed in.
 */
internal class FirmwareRepositoryImpl(
    private val s3HttpClient: io.ktor.client.HttpClient = io.ktor.client.HttpClient(),
) : FirmwareRepository, KoinComponent {
    private val logger = Logger("FirmwareRepositoryImpl")
    /**
     * Koin's get() runs during construction and throws if no FirmwareApi definition is registered.
     */
    private val firmwareApi: FirmwareApi = get()
    private val firmwareV2Api: FirmwareV2Api = get()

    override suspend fun getDeviceFirmware(
        accountId: AccountId,
        serialNumber: String,
        chipsAndVersions: List<ChipAndVersion>,
    ): FirmwareResult {
        return try {
            val request =
                FirmwareVersionRequest(
                    chips = chipsAndVersions.asApiModel(),
                )
            val response =
                firmwareApi.getFirmwareVersions(
                    accountId = accountId.toString(),
                    serialNumber = serialNumber,
                    firmwareVersionRequest = request,
                )
            // Deserialization happens here, so a malformed body throws and is handled by the catch
            // below like any network failure.
            val responseBody: FirmwareVersionResponse = response.body()
            val firmwareVersion = responseBody.asDomainModel()
            FirmwareResult.Success(firmwareVersion)
        } catch (e: Throwable) {
            // The serial number goes into the log context before the error is mapped to a result.
            logger.error(LogMessage("Failed to get device firmware.", mapOf("serial_number" to serialNumber)), e)
            e.asAppApiResult(
                logger = logger,
                call = "getDeviceFirmware",
                networkError = FirmwareResult.NetworkError,
                unexpectedError = FirmwareResult.UnexpectedError,
            )
        }
    }

    override suspend fun getFirmwareBinary(
        accountId: AccountId,
        serialNumber: String,
        chip: Chip,
    ): FirmwareBinaryResult =
        try {
            // A null result (no usable presigned URL or a failed download) maps to UnexpectedError, not NetworkError,
            // so callers cannot retry it as a connectivity problem.
            getFirmwareBinaryViaS3(accountId, serialNumber, chip)?.let { httpResponse ->
                val channel = httpResponse.body<ByteReadChannel>()
                // contentLength() reads the Content-Length header and is null when the server
                // omits it, so callers must accept an unknown length.
                FirmwareBinaryResult.Success(channel, httpResponse.contentLength())
            } ?: FirmwareBinaryResult.UnexpectedError
        } catch (e: Throwable) {
            e.asAppApiResult(
                logger = logger,
                call = "getFirmwareBinary",
                networkError = FirmwareBinaryResult.NetworkError,
                unexpectedError = FirmwareBinaryResult.UnexpectedError,
            )
        }

    /**
     * Returns null when the presigned URL is missing or blank, or the download status is not a
     * success. Exceptions from either request propagate to getFirmwareBinary's catch.
     */
    private suspend fun getFirmwareBinaryViaS3(
        accountId: AccountId,
        serialNumber: String,
        chip: Chip,
    ): io.ktor.client.statement.HttpResponse? {
        // The account ID and chip are sent as their toString() forms.
        val presignedUrlResponse: PresignedUrlResponse =
            firmwareV2Api
                .getFirmwareBinaryV2(
                    accountId = accountId.toString(),
                    serialNumber = serialNumber,
                    chip = chip.toString(),
                ).response
                .body()

        val s3Url = presignedUrlResponse.presignedUrl
        // Null or whitespace-only URLs stop here, so no download request is attempted.
        if (s3Url.isNullOrBlank()) {
            return null
        }

        // Download the binary from the presigned URL as an octet stream response
        val s3Response = s3HttpClient.prepareRequest(s3Url).execute()
        // Only 2xx statuses count as success. A 403 or 404 from storage returns null instead of
        // throwing.
        if (!s3Response.status.isSuccess()) {
            return null
        }
        // The response is wrapped with an octet-stream body provider, and the Ktor response held
        // inside that wrapper is returned.
        return HttpResponse(s3Response, TypedBodyProvider<OctetByteArray>(typeInfo<OctetByteArray>())).response
    }
}
