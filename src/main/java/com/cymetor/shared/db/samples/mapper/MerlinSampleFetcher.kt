/*
 * Marks Merlin fetchers and sets twelve stored samples per hour.
 */
package com.cymetor.shared.db.samples.mapper

interface MerlinSampleFetcher : SampleFetcher {
  companion object {
    const val MERLIN_SAMPLE_COUNT_PER_HOUR = 12
  }
}
