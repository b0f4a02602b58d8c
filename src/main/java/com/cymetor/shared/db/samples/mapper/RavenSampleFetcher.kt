/*
 * Marker interface for fetching Raven samples; it adds no members.
 */
package com.cymetor.shared.db.samples.mapper

interface RavenSampleFetcher : SampleFetcher
