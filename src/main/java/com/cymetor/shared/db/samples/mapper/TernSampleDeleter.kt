/*
 * Tern-specific deletion contract that adds nothing to SampleDeleter.
 */
package com.cymetor.shared.db.samples.mapper

interface TernSampleDeleter : SampleDeleter
