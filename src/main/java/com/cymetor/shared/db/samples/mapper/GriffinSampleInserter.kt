package com.cymetor.shared.db.samples.mapper

/**
 * Griffin-specific SampleInserter type with no members of its own.
 */
interface GriffinSampleInserter : SampleInserter
