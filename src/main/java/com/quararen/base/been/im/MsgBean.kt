/*
 * Message parsed by GroupMessageReceiver. opt picks the listeners; a value with no matching
 * constant leaves opt null, which reaches none.
 */
package com.quararen.base.been.im

import com.google.gson.annotations.SerializedName
import com.quararen.base.been.UserInfo

class MsgBean {
    var chatId = ""
    var fromUserInfo = UserInfo()
    var opt: MsgType? = null
    var content = ""
    var type = 0
}

/** A message's opt; the IM service sends its value. */
enum class MsgType(val value: Int) {
    @SerializedName("1")
    FULL_SERVICE_MSG(1)
}
