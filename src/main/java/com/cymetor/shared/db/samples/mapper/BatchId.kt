package com.cymetor.shared.db.samples.mapper

/**
 * Row id of a batch in the batch table.
 */
typealias BatchId = Long
