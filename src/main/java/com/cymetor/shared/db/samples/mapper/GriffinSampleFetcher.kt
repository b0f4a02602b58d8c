/*
 * Griffin SampleFetcher type. Its constant is the factor the fetcher uses to convert between
 * sample counts and hours.
 */
package com.cymetor.shared.db.samples.mapper

internal interface GriffinSampleFetcher : SampleFetcher {
    companion object {
        internal const val GRIFFIN_SAMPLE_COUNT_PER_HOUR = 12
    }
}
