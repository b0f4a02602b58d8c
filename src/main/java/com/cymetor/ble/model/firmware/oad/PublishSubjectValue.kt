/*
 * Pairs an RxJava PublishSubject of byte arrays with a byte-array value. Each of the six
 * subclasses tags which step of the process the pair belongs to. equals accepts any
 * PublishSubjectValue, so two instances of different subclasses are equal when they hold the same
 * subject and the same bytes.
 */
package com.cymetor.ble.model.firmware.oad

import io.reactivex.subjects.PublishSubject

sealed class PublishSubjectValue constructor(val subject: PublishSubject<ByteArray>, val value: ByteArray) {

	override fun equals(other: Any?): Boolean {
		return other is PublishSubjectValue && other.subject == subject && other.value contentEquals value
	}

	/**
	 * Combines the subject's hash with the array's content hash, matching what equals compares.
	 */
	override fun hashCode(): Int {
		var result = subject.hashCode()
		result = 31 * result + value.contentHashCode()
		return result
	}

	class EnableFirmwareImage(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)

	class WriteFirmwareHeader(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)

	class GetBlockSize(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)

	class TransferBlock(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)

	class StartOadProcess(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)

	class GetDeviceId(subject: PublishSubject<ByteArray>, value: ByteArray) : PublishSubjectValue(subject, value)
}
