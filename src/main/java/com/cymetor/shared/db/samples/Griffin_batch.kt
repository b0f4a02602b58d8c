/*
 * Holds one griffin_batch row: the id of its parent batch, the data set info bytes and a sample
 * count.
 */
package com.cymetor.shared.db.samples

/**
 * The sample count is non-null here, while the griffin results in BatchQueries type it as
 * nullable.
 */
data class Griffin_batch internal constructor(
    val griffin_batch_fk_batch_id: Long,
    val griffin_batch_data_set_info: ByteArray,
    val griffin_batch_sample_count: Long
) {
    override fun toString(): String = """
  |Griffin_batch [
  |  griffin_batch_fk_batch_id: $griffin_batch_fk_batch_id
  |  griffin_batch_data_set_info: ${griffin_batch_data_set_info.contentToString()}
  |  griffin_batch_sample_count: $griffin_batch_sample_count
  |]
  """.trimMargin()
}
