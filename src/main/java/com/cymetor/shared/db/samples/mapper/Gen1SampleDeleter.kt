/*
 * A Gen1-specific SampleDeleter type that adds no members of its own.
 */
package com.cymetor.shared.db.samples.mapper

internal interface Gen1SampleDeleter : SampleDeleter
