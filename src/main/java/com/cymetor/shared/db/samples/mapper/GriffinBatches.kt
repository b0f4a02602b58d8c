/*
 * Splits Griffin batches, in order, into consecutive groups and never splits a batch. A group's
 * summed sample count stays within uploadBatchSize / samplesForHour, using integer division. For
 * example, a limit of 120 / 12 = 10 with sample counts 4, 5 and 3 gives the groups [4, 5] and [3].
 */
package com.cymetor.shared.db.samples.mapper

fun List<Batch.GriffinBatch>.groupToUtilize(uploadBatchSize: Long, samplesForHour: Int): Sequence<List<Batch.GriffinBatch>> {
    val chunks = mutableListOf<List<Batch.GriffinBatch>>()
    var chunk = mutableListOf<Batch.GriffinBatch>()
    var sampleCount = 0
    val hoursInChunk = uploadBatchSize / samplesForHour
    this@groupToUtilize.forEach { batch ->
        val batchSamplesSize = batch.samples.count()
        if (sampleCount + batchSamplesSize > hoursInChunk) {
            chunks.add(chunk.toList())
            chunk.clear()
            sampleCount = 0
        }
        chunk.add(batch)
        sampleCount += batchSamplesSize
    }
    if (chunk.isNotEmpty()) {
        chunks.add(chunk)
    }
    return chunks.asSequence()
}
