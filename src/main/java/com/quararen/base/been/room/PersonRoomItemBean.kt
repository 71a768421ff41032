/*
 * Name and icon of one person room, as PersonRoomAdapter shows them.
 */
package com.quararen.base.been.room

class PersonRoomItemBean {
    var chat_room_name = ""
    var chat_room_icon = ""
}
