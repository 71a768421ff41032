/*
 * Binds each party-room item to one list row: the room name, the online count with a fixed suffix,
 * an optional label, the room icon loaded through ImageLoader, and a lock badge. Tapping the row
 * enters the room by its chat_room_id. All values come straight from the item, and nothing is kept
 * between binds.
 */
package com.quararen.roomlist

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.util.ImageLoader
import com.quararen.base.room.RoomLauncher
import com.quararen.base.weigdt.SquareImageView

class ChatHotListAdapter : BaseQuickAdapter<PartyRoomItemBean, BaseViewHolder>(R.layout.roomlist_item_chat_hot_list, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PartyRoomItemBean) {
        helper.itemView.findViewById<TextView>(R.id.chat_name).run {
            text = item.chat_room_name
        }

        helper.itemView.findViewById<TextView>(R.id.online_num).run {
            text = "${item.chat_online_num}人在线"
        }

        // Both branches set visibility because rows are recycled; a row that showed a label for
        // one item must hide it for the next item, which may have a null or empty label.
        if (!TextUtils.isEmpty(item.label)) {
            helper.itemView.findViewById<TextView>(R.id.tv_label).run {
                visibility = View.VISIBLE
            }
            helper.itemView.findViewById<TextView>(R.id.tv_label).run {
                text = item.label
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_label).run {
                visibility = View.GONE
            }
        }

        ImageLoader.loadImage(helper.itemView.context, item.chat_room_icon, helper.itemView.findViewById<SquareImageView>(R.id.chat_icon))

        helper.itemView.findViewById<TextView>(R.id.room_locked).run {
            // Only a locked value of 0 hides the badge, so any other number, such as 1 or -1,
            // shows it.
            if (item.locked == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        // The listener is set again on every bind, so a recycled row enters the room of the item
        // it now shows.
        helper.itemView.setOnClickListener {
            RoomLauncher.enterRoom(helper.itemView.context, item.chat_room_id)
        }

    }
}
