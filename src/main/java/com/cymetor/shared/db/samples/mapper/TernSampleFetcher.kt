/*
 * Tern-specific fetch contract with no members beyond SampleFetcher.
 */
package com.cymetor.shared.db.samples.mapper

interface TernSampleFetcher : SampleFetcher
