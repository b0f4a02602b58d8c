/*
 * Sets how many day entries are built when a sleep schedule is written.
 */
package com.cymetor.shared.domain

internal const val DAYS_IN_A_WEEK = 7
