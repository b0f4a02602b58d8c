package com.cymetor.shared.usecase

/**
 * Used for computing sync progress while syncing. The enum values contain the progress in percentage (0-1).
 */
enum class SyncProgressSteps (val value: Float) {
    START(0.02f),
    FIRMWARE_CHECK(0.05f),
    LATEST_VALUES(0.07f),
    UPLOAD_OLD_SAMPLES(0.09f),
    CONFIGURE_DEVICE(0.12f),
    /**
     * Sample gathering covers the largest share, from 0.12 to 0.85.
     */
    GATHER_SAMPLES(0.85f),
    UPLOAD_SAMPLES(0.98f),
    DONE(1.0f)
}
