/*
 * Sets up process-wide state once at start: the Application for BaseInit, ARouter, and the OkHttp
 * client that every Http.get goes through.
 */
package com.fanqie.chat

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.audioliving.network.header.HeaderInterceptor
import com.quararen.base.BaseInit
import com.quararen.base.net.Http
import okhttp3.OkHttpClient

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        BaseInit.application = this
        ARouter.init(this)
        // Must be built before the first request, since Http.client is lateinit.
        Http.client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
    }
}
