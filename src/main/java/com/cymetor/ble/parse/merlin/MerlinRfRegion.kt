package com.cymetor.ble.parse.merlin

/*
RF-region, bits 9-14 of the self-check flags.
Values without a matching entry give null.
*/
enum class MerlinRfRegion(private val value: Int) {
    INVALID(0xFF),
    EU(1),
    US(2),
    ASIA_1(3),
    INDIA(4),
    OCE_JP(5),
    EU_TEST_1(6),
    EU_TEST_2(7);

    companion object {
        /**
         * Zero and values above 7 from the flags return null, not INVALID.
         */
        internal fun create(value: Int) = entries.firstOrNull { it.value == value }
    }
}
