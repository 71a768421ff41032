/*
 * OkHttp interceptor that stamps every outgoing request with device, app, user and time headers.
 * It then passes that request, plus the token when one is stored, to ParamsContext, and sends the
 * request it returns on down the chain.
 */
package com.quararen.audioliving.network.header

import android.os.Build
import android.text.TextUtils
import com.quararen.base.BaseInit
import com.quararen.base.data.user.UserInfoHolder
import com.quararen.ut.AppUtil
import com.quararen.ut.ChannelUtil
import com.quararen.ut.OsInfoUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 通用的header数据
 */
class HeaderInterceptor : Interceptor {
    /**
     * These three values are computed on first use and then reused for this interceptor's
     * lifetime. The uid and token are read fresh on every request.
     */
    private val channel by lazy { ChannelUtil.getChannel(BaseInit.application) }
    private val appVersion by lazy { AppUtil.getVersionCode() }
    private val deviceId by lazy { AppUtil.getIMEI() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originBuilder = original.newBuilder()
        // header() replaces any value already set under the same name, so these override headers
        // set by the caller.
        originBuilder.header("DEVICE", OsInfoUtil.getPhoneModel())
        originBuilder.header("version", appVersion.toString())
        originBuilder.header("uid", UserInfoHolder.getUid())
        originBuilder.header("OS", "Android ${Build.VERSION.RELEASE}")
        originBuilder.header("channel", channel)  //渠道号
        originBuilder.header("Appid", "13")   //appid
        originBuilder.header("device_id", deviceId)
        // The time is in whole seconds, so 123456789 ms becomes "123456".
        originBuilder.header("time", (System.currentTimeMillis() / 1000).toString())
        //带上token
        //需要增加参数到header里增加在此处
        var request = originBuilder.build()
        val params: MutableMap<String, String> = HashMap()
        // A null or empty token is left out of params entirely.
        if (!TextUtils.isEmpty(UserInfoHolder.getToken())) {
            params["token"] = UserInfoHolder.getToken()
        }

        // ParamsContext receives the request that already carries the headers, and its result is
        // what proceeds.
        request = ParamsContext(request, params).getInRequest()
        return chain.proceed(request)
    }

}
