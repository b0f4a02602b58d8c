/*
 * Reports how a sample fetch ended: success with the data read, or the failure.
 */
package com.cymetor.ble.model

import com.cymetor.ble.asHexString

sealed interface BleSamplesFetchResult {
    /**
     * Keeps the request together with the records and the delimiter that closed the stream.
     */
    data class Success (
        val request: BleRequest,
        val samples: List<BleData>,
        val endDelimiter: BleData,
    ): BleSamplesFetchResult {
        /**
         * Prints the sample count and the delimiter hex, not each record.
         */
        override fun toString(): String = "BleSamplesFetch::Success{" +
                "Samples={" + samples.size + "}" + 
                " end=" + endDelimiter.byteArray.asHexString() + "}"
    }

    /**
     * The request is kept only as nullable text, not as a BleRequest.
     */
    data class Error(val error: Throwable, val bleRequest: String?): BleSamplesFetchResult {
        override fun toString(): String = "BleSamplesFetch::Error{" +
                "request=$bleRequest" +
                ", error=" + error +
                '}'
    }
}
