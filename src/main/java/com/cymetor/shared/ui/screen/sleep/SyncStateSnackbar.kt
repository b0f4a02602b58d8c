package com.cymetor.shared.ui.screen.sleep

/**
 * Represents the possible states of a sync state snackbar, indicating the current data synchronization status.
 *
 * <p>The different states represent various stages of synchronization and potential errors that may occur during the process.
 * It may be use to set an state value and use its representation as a serialized string.</p>
 *
 * @property NOT_SYNCED Indicates that the data has not been synchronized yet.
 * @property SYNCING Indicates that the synchronization process is currently ongoing.
 * @property GATHERING_DATA Indicates that the application is gathering data as part of the sync process.
 * @property ERROR Indicates that an error occurred during the synchronization process.
 * @property HIDDEN Indicates that the sync state snackbar is not visible to the user.
 */
@Suppress("EXPECT_ACTUAL_CLASSIFIERS_ARE_IN_BETA_WARNING")
enum class SyncStateSnackbar(private val value: String) {
    NOT_SYNCED("not_synced"),
    SYNCING("syncing"),
    GATHERING_DATA("gathering_data"),
    ERROR("error"),
    HIDDEN("hidden"),
    ;

    /**
     * Returns the lowercase value rather than the constant name, so GATHERING_DATA interpolates as
     * "gathering_data"; each value should stay unique for that text to identify a state.
     */
    override fun toString(): String {
        return value
    }
}
