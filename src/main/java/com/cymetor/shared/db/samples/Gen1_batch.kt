/*
 * Holds one gen1_batch row: the id of its parent batch plus three byte payloads, which toString
 * prints by content.
 */
package com.cymetor.shared.db.samples

/**
 * gen1_batch_fk_batch_id refers to Batch.batch_id; every payload is non-null here, unlike the
 * nullable gen1 columns in BatchQueries results.
 */
data class Gen1_batch internal constructor(
    val gen1_batch_fk_batch_id: Long,
    val gen1_batch_data_set_info: ByteArray,
    val gen1_batch_sample_data: ByteArray,
    val gen1_battery_status: ByteArray
) {
    override fun toString(): String = """
  |Gen1_batch [
  |  gen1_batch_fk_batch_id: $gen1_batch_fk_batch_id
  |  gen1_batch_data_set_info: ${gen1_batch_data_set_info.contentToString()}
  |  gen1_batch_sample_data: ${gen1_batch_sample_data.contentToString()}
  |  gen1_battery_status: ${gen1_battery_status.contentToString()}
  |]
  """.trimMargin()
}
