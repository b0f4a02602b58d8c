/*
 * A Gen1-specific SampleFetcher type that adds no members of its own.
 */
package com.cymetor.shared.db.samples.mapper

internal interface Gen1SampleFetcher : SampleFetcher
