/*
 * Describes each step of a log upload as text for UploadLogsEvent's progress property. Every case
 * holds a base label. Cases that carry data append their fields in brackets after the label, so
 * both the step and its details end up in one string.
 */
package com.cymetor.analytics

public sealed class UploadLogsProgressEvent(private val value: String) {
    /**
     * A data object generates its own toString, which would give the object's name. Delegating to
     * super keeps the base label, such as request_permission.
     */
    public data object RequestPermission: UploadLogsProgressEvent("request_permission") { override fun toString(): String = super.toString() }

    public data class UploadCompleted(
        val successful: Int,
        val unsuccessful: Int,
        val deleted: Int,
    ): UploadLogsProgressEvent("upload_completed") {
        /**
         * Example: UploadCompleted(3, 1, 2) renders as upload_completed[successful=3,
         * unsuccessful=1, deleted=2].
         */
        override fun toString(): String = "${super.toString()}[successful=$successful, unsuccessful=$unsuccessful, deleted=$deleted]"
    }

    public data class UploadFailed(val fileName: String): UploadLogsProgressEvent("upload_failed") {
        override fun toString(): String = "${super.toString()}[file_name=$fileName]"
    }

    public data object UploadCancelled: UploadLogsProgressEvent("upload_cancelled") { override fun toString(): String = super.toString() }

    public data object UploadInterrupted: UploadLogsProgressEvent("upload_interrupted") { override fun toString(): String = super.toString() }

    public data object UploadOngoing: UploadLogsProgressEvent("upload_ongoing") { override fun toString(): String = super.toString() }

    /**
     * Returns the label alone. Every subclass reaches this through super, either as-is or with
     * bracketed fields added.
     */
    override fun toString(): String = value
}
