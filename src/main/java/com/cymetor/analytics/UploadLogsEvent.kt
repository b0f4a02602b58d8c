/*
 * Wraps one log-upload progress step and sends its toString text as the progress property.
 */
package com.cymetor.analytics

public class UploadLogsEvent(progress: UploadLogsProgressEvent): TrackingEvent(
    NAME, mapOf("progress" to progress.toString())
) {
    private companion object {
        const val NAME = "upload_logs"
    }
}
