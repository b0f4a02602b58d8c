/*
 * Tern-specific insert contract that adds nothing to SampleInserter.
 */
package com.cymetor.shared.db.samples.mapper

interface TernSampleInserter : SampleInserter
