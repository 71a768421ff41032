/*
 * Row adapter for person rooms. It starts with an empty list, and each row shows the room name
 * and, through ImageLoader, its icon.
 */
package com.quararen.roomlist

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.util.ImageLoader

class PersonRoomAdapter : BaseQuickAdapter<PersonRoomItemBean, BaseViewHolder>(R.layout.roomlist_item_person_room, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: PersonRoomItemBean) {
        holder.setText(R.id.chat_name, item.chat_room_name)
        ImageLoader.loadImage(context, item.chat_room_icon, holder.getView<ImageView>(R.id.chat_icon))
    }
}
