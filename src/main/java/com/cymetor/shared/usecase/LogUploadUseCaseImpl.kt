/*
 * Uploads every file of the file logger facility, one at a time, for the signed-in account. For
 * each file, the backend API gives a presigned URL and the file text is PUT to it. A file is
 * marked for deletion when it was uploaded or found empty, and it is deleted only if its name
 * parses to a date that the current UTC date is after. A progress listener can ask for failed
 * uploads to be retried. The per-file counts are reported to the listener and returned.
 */
package com.cymetor.shared.usecase

import java.io.File
import java.io.FileInputStream
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogDate
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.lib.logging.LoggerFacility
import com.cymetor.lib.logging.after
import com.cymetor.lib.logging.asLogDate
import com.cymetor.lib.logging.facility.FileLoggerFacility
import com.cymetor.openapiApp2.ktor.V2Api
import com.cymetor.shared.LoggerName
import com.cymetor.shared.converter.asUtcDateTime
import com.cymetor.shared.domain.UserRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Reads the whole file into a string in DEFAULT_BUFFER_SIZE chunks, stopping when read returns 0
 * or -1.
 */
internal suspend fun readFile(path: String): String {
    val stringBuilder = java.lang.StringBuilder()
    val fileInputStream = FileInputStream(File(path))
    fileInputStream.use { fis ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var n: Int
        while ((fis.read(buffer).also { n = it }) > 0) {
            // A short read copies only its n bytes, so stale bytes from an earlier chunk are not
            // appended. With an 8192-byte buffer, a 10000-byte file is read as one full 8192-byte
            // chunk and then a 1808-byte sub-buffer.
            if (buffer.size > n) {
                val subBuffer = ByteArray(n)
                System.arraycopy(buffer, 0, subBuffer, 0, n)
                stringBuilder.append(String(subBuffer))
            } else {
                stringBuilder.append(String(buffer))
            }
        }
    }
    return stringBuilder.toString()
}

internal class LogUploadUseCaseImpl : LogUploadUseCase, KoinComponent {
    private val meV2Api: V2Api = get()
    private val userRepository: UserRepository = get()
    private val logger = Logger("LogUploadUseCaseImpl")

    /**
     * Returns null without touching any file when no facility is registered under the FILE name or
     * no account id is available.
     */
    override suspend fun upload(progress: LogUploadUseCaseProgress?): LogUploadStatistics? {
        val facility = LoggerFacility.get(LoggerName.FILE.toString()) as FileLoggerFacility?
        if (facility == null) {
            logger.warning("No FileLoggerFacility installed, did you forget to add one?")
            return null
        }

        val accountId = userRepository.fetchAccountId()
        if (accountId == null) {
            logger.warning("User isn't signed-in yet.")
            return null
        }

        return uploadImpl(facility, accountId.toString(), progress)
    }

    private suspend fun uploadImpl(
        facility: FileLoggerFacility,
        accountId: String,
        progress: LogUploadUseCaseProgress?,
    ): LogUploadStatistics {
        // The file list is taken once up front, so files created during the upload are not
        // included.
        val files = facility.files().toList()
        logger.info(LogMessage("Scanned directory for log files.", mapOf("base_folder" to facility.baseFolder, "file_count" to files.size)))

        val nowLocal = Clock.System.now().asUtcDateTime()
        val nowDate = LogDate(nowLocal)
        var fileSuccessful = 0
        var fileUnsuccessful = 0
        var fileDeleted = 0

        // Starting at -1 with a pre-increment lets a retry step i back by one. For example, a
        // failure at index 3 sets i to 2, and ++i visits 3 again.
        var i = -1
        while (++i < files.size) {
            val filePath = files[i]
            val fileName = filePath.substringAfterLast('/')
            val fileDate = fileName.asLogDate('-')
            val args = listOf(LogArg("file_count", files.size), LogArg("file_index", i), LogArg("file_path", filePath), LogArg("file_name", fileName))
            // An empty value means keep the file. Only an empty file or a successful upload sets
            // it.
            var deleteFilePath = ""

            // A read error counts the file as unsuccessful and keeps it. An empty file also counts
            // as unsuccessful but is still marked for deletion.
            val contents = try {
                val text = readFile(filePath)
                if (text.isEmpty()) {
                    logger.error(LogMessage("Log file is empty.", args))
                    deleteFilePath = filePath
                    null
                } else {
                    text
                }
            } catch (ex: Throwable) {
                logger.error(LogMessage("Failed to read contents of log file.", args), ex)
                null
            }
            if (contents == null) {
                ++fileUnsuccessful
            } else {
                try {
                    logger.info(LogMessage("Uploading log file…", args))
                    uploadLogs(accountId, fileName, contents, args + LogArg("content_length", contents.length))

                    ++fileSuccessful
                    deleteFilePath = filePath
                    logger.info(LogMessage("Uploaded log file successfully.", args))
                    progress?.onLogUploadSuccess(fileName)
                } catch (ex: Throwable) {
                    // With no progress listener the failed file is skipped.
                    val shouldRetry = progress?.onLogUploadFailure(fileName) ?: false
                    logger.error(LogMessage("Failed to upload log file.", args + LogArg("should_retry", shouldRetry)), ex)
                    // A retry changes no counter, so the same file is tried again for as long as
                    // the listener keeps returning true.
                    i = if (shouldRetry) {
                        i - 1 // failed to upload, re-upload the same file again
                    } else {
                        ++fileUnsuccessful
                        i // user decided to skip the file, continue to the next file
                    }
                }
            }

            // Files whose names do not parse to a date are never deleted. A failed delete is only
            // logged and does not increase fileDeleted.
            if (fileDate != null && nowDate.after(fileDate) && deleteFilePath.isNotEmpty()) {
                try {
                    facility.deleteAbsolute(deleteFilePath)
                    ++fileDeleted
                    logger.info(LogMessage("Deleted successfully-uploaded log file.", args))
                } catch (ex: Throwable) {
                    logger.warning(LogMessage("Unable to delete successfully-uploaded log file.", args), ex)
                }
            }
        }

        logger.info(LogMessage("Completed log upload.", listOf(LogArg("file_count", files.size), LogArg("file_successful", fileSuccessful), LogArg("file_unsuccessful", fileUnsuccessful), LogArg("file_deleted", fileDeleted))))
        // The listener gets the same three counts that are returned.
        progress?.onLogUploadCompletion(fileSuccessful, fileUnsuccessful, fileDeleted)
        return LogUploadStatistics(fileSuccessful, fileUnsuccessful, fileDeleted)
    }

    /**
     * Asks the API to register the file for the account, then PUTs the contents to the returned
     * presigned URL. It throws on a missing URL or a non-success status so that uploadImpl counts
     * the attempt as failed.
     */
    private suspend fun uploadLogs(accountId: String, fileName: String, contents: String, logArgs: List<LogArgument>) {
        val response = meV2Api.addLogV2(accountId, fileName)
        val presignedUrl = response.body().presignedUrl
        // Throwing here makes the caller treat the file as not uploaded, so it is kept.
        if (presignedUrl == null) {
            logger.warning(LogMessage("Direct S3 upload isn't tried because the signed URL is empty.", logArgs))
            throw IllegalStateException("Signed URL is empty")
        }

        val client = HttpClient()
        val statement = HttpStatement(HttpRequestBuilder().apply {
            url(presignedUrl)
            method = HttpMethod.Put
            setBody(contents)
        }, client)

        val uploadResponse = statement.execute()
        if (!uploadResponse.status.isSuccess()) {
            throw IllegalStateException("Log upload failed with status ${uploadResponse.status}")
        }
    }
}
