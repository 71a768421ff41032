/*
 * Rows filled by Gson. The no-arg constructor keeps these defaults when a JSON key is missing, and
 * the snake_case names are the JSON keys as written.
 */
package com.quararen.base.been

class BannerBean {
    var url = ""
    var title = ""
    var image = ""
}

class PartyRoomItemBean {
    var chat_room_id = ""
    var chat_room_name = ""
    var chat_online_num = 0
    var label = ""
    var chat_room_icon = ""
    var locked = 0
    var type = ""
}

class MakeFriendBean {
    var nickname = ""
    var face = ""
    var content = ""
}

class UserInfo {
    var nickname = ""
    var face = ""
}

/** One page of a paged list. */
class PageBean<T> {
    var list: List<T> = ArrayList()
}
