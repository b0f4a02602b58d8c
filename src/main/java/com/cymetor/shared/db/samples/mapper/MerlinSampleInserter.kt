/*
 * Marker interface for inserting Merlin samples; it adds no members.
 */
package com.cymetor.shared.db.samples.mapper

interface MerlinSampleInserter : SampleInserter
