package com.cymetor.ble.client.controlpoint

internal enum class AtomFragmentationVersion(private val number: UByte) {
    // header byte: bits 0-3 version, bit 4 first-fragment flag, bits 5-7 object id;
    // followed by a 16-bit counter and the fragment data
    V_0(0u);

    companion object {

        /**
         * Returns null when no version matches, and callers treat that as unsupported.
         */
        fun from(number: UByte): AtomFragmentationVersion? {
            for (version in values()) {
                if (version.number == number) return version
            }
            return null
        }
    }
}
