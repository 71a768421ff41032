/*
 * Reads the signed-in user's uid and token from the private user preferences.
 */
package com.quararen.base.data.user

import android.content.Context
import com.quararen.base.BaseInit

/** The signed-in user, as stored on the device; empty when nobody is signed in. */
object UserInfoHolder {
    /**
     * Opened on each access, so it needs BaseInit.application to be set, and it sees values
     * written since the last read.
     */
    private val prefs get() = BaseInit.application.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun getUid(): String = prefs.getString("uid", "") ?: ""

    fun getToken(): String = prefs.getString("token", "") ?: ""
}
