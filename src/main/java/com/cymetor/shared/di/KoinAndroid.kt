package com.cymetor.shared.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android needs no platform-specific bindings, so this actual returns an empty module.
 */
actual fun nativeModule(): Module = module {}
