/*
 * Filters IM messages by group and passes each one, by opt, to the registered callbacks on the
 * main thread.
 */
package com.quararen.im.message

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.quararen.base.been.im.MsgBean
import imservice.ImService

/**
 * Takes the IM service's messages of [groupId] and hands each, as a MsgBean, to the listeners of
 * its opt on the main thread.
 */
class GroupMessageReceiver {
    @Volatile
    var groupId = ""

    var isRegistered = false
        private set

    private val listeners = HashMap<Int, MutableList<(MsgBean) -> Unit>>()

    /**
     * A single lambda instance held for the receiver's life, so removeListener gets the same
     * object that addListener got.
     */
    private val onMessage: (String, String) -> Unit = { group, json ->
        if (group == groupId) {
            val msg = Gson().fromJson(json, MsgBean::class.java)
            Handler(Looper.getMainLooper()).post {
                // isRegistered is checked when the post runs, so messages still queued at
                // unregister are dropped; an opt that is null or has no listeners calls nothing.
                if (isRegistered) listeners[msg.opt?.value]?.forEach { it(msg) }
            }
        }
    }

    fun register() {
        ImService.addListener(onMessage)
        isRegistered = true
    }

    fun unregister() {
        ImService.removeListener(onMessage)
        isRegistered = false
    }

    fun addMsgListener(opt: Int, listener: (MsgBean) -> Unit) {
        // There is no duplicate check, so a listener added twice runs twice per message.
        listeners.getOrPut(opt) { ArrayList() }.add(listener)
    }
}
