/*
 * Marker interface for inserting Raven samples; it adds no members.
 */
package com.cymetor.shared.db.samples.mapper

interface RavenSampleInserter : SampleInserter
