package com.cymetor.shared.util.concurrency
