package com.quararen.audioliving.network.header

import android.os.Build
import android.text.TextUtils
import com.quararen.base.BaseInit
import com.quararen.base.data.user.UserInfoHolder
import com.quararen.ut.AppUtil
import com.quararen.ut.ChannelUtil
import com.quararen.ut.OsInfoUtil
import k.f0
import k.x

/**
 * 通用的header数据
 */
class HeaderInterceptor : x {
    /**
     * Computed once on first request and reused; later changes to channel, version or device ID
     * are not picked up.
     */
    private val channel by lazy { ChannelUtil.getChannel(BaseInit.application) }
    private val appVersion by lazy { AppUtil.getVersionCode() }
    private val uuid by lazy { AppUtil.getIMEI() }

    override fun intercept(chain: x.a): f0 {
        val original = chain.S()
        val originBuilder = original.g()
        originBuilder.a("DEVICE", OsInfoUtil.getPhoneModel())
        originBuilder.a("version", appVersion.toString())
        // Read on every request, so it follows login and logout.
        originBuilder.a("uid", UserInfoHolder.getUid())
        originBuilder.a("OS", "Android ${Build.VERSION.RELEASE}")
        originBuilder.a("channel", channel)  //渠道号
        originBuilder.a("Appid", 13.toString())   //appid
        originBuilder.a("device_id", uuid)
        // Unix time in whole seconds, e.g. 12345678 ms becomes "12345".
        originBuilder.a("time", (System.currentTimeMillis() / 1000).toString())
        //带上token
        //需要增加参数到header里增加在此处
        var request = originBuilder.a()
        val params: MutableMap<String, String> = HashMap()
        // Without a non-empty token the map stays empty and no token entry is sent.
        if (!TextUtils.isEmpty(UserInfoHolder.getToken())) {
            params["token"] = UserInfoHolder.getToken()
        }

        // Token params are applied after all common fields above have been set.
        request = ParamsContext(request, params).getInRequest()
        return chain.a(request)
    }

}
