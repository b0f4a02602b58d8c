/*
 * A Gen1-specific SampleInserter type that adds no members of its own.
 */
package com.cymetor.shared.db.samples.mapper

internal interface Gen1SampleInserter : SampleInserter
