/*
 * Merlin-specific SampleDeleter type with no members of its own.
 */
package com.cymetor.shared.db.samples.mapper

interface MerlinSampleDeleter : SampleDeleter
