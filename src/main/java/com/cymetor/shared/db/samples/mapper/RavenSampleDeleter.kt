/*
 * Marker interface for deleting Raven samples; it adds no members.
 */
package com.cymetor.shared.db.samples.mapper

interface RavenSampleDeleter : SampleDeleter
