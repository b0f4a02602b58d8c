/*
 * Keeps one display preview config in an InMemoryCache, adding no behaviour.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.DisplayPreviewConfig

class DisplayPreviewConfigCache : InMemoryCache<DisplayPreviewConfig>()
