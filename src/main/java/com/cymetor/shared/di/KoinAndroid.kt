package com.cymetor.shared.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android needs no platform-specific bindings, so this returns an empty module.
 */
fun nativeModule(): Module = module {}
