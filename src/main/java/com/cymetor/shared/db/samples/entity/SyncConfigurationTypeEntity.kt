/*
 * The two kinds of sync configuration that a SyncConfigurationEntity row records.
 */
package com.cymetor.shared.db.samples.entity

public enum class SyncConfigurationTypeEntity {
    TIME,
    POINTER
}
