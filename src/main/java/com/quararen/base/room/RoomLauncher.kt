/*
 * Opens a room by id through ARouter, carrying the id as the roomId string extra.
 */
package com.quararen.base.room

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object RoomLauncher {
    /** Asks the router for the room page; that page is not in this code. */
    fun enterRoom(context: Context, roomId: String) {
        ARouter.getInstance().build("/room/room").withString("roomId", roomId).navigation(context)
    }
}
