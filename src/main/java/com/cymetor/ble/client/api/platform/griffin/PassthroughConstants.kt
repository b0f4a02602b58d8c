package com.cymetor.ble.client.api.platform.griffin

/**
 * Internal constants for pass-through commands.
 */
internal object PassthroughConstants {
    /** The gap in milliseconds between sending a pass-through command and sending the next command. */
    const val TIME_GAP_MS: Long = 500

    /** The expected size of the response of a pass-through command. */
    const val EXPECTED_RESPONSE_SIZE = 11

    /**
     * The index (offset) where the opcode is located in a pass-through message.
     */
    internal const val OPCODE_INDEX = 2

    /**
     * The index (offset) where the AT value is located in a pass-through message.
     */
    internal const val AT_VALUE_INDEX = 3

    /**
     * The index (offset) where the RF region section starts in a pass-through message.
     *
     * @see RF_REGION_TO_INDEX
     */
    internal const val RF_REGION_FROM_INDEX = 7

    /**
     * The index (offset) where the RF region section ends in a pass-through message.
     *
     * @see RF_REGION_FROM_INDEX
     */
    internal const val RF_REGION_TO_INDEX = 10
}
