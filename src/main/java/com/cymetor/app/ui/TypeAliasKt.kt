package com.cymetor.app.ui
