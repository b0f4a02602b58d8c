package com.cymetor.shared.db.samples.mapper

/**
 * Griffin-specific SampleDeleter type with no members of its own.
 */
interface GriffinSampleDeleter : SampleDeleter
