/*
 * Keeps one sleep notifications state in an InMemoryCache and adds no members.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState

class SleepNotificationsStateCache : InMemoryCache<SleepNotificationsState>()
