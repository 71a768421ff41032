/*
 * Shows the hot room list, with a header whose banner scrolls broadcast messages. Room pages come
 * from RoomListVm through roomList() and go into the refresh callback; loading more pages is
 * turned off. The banner list msgList has two writers: the MakingFriendsVm list, which replaces
 * its contents, and live IM group messages, which are added at the front and cut to 10. Both
 * writers use headView, a lateinit set in initHeaderContainer. The IM receiver is registered
 * during header setup and unregistered in onDestroyView.
 */
package com.quararen.roomlist

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.commonbz.MakingFriendsVm
import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.weigdt.TextBannerView
import com.quararen.im.message.GroupMessageReceiver
import com.quararen.prouter.RouterHelper

class HotRoomFragment : CommonRecyclerFragment<PartyRoomItemBean>() {

    @vm
    lateinit var roomVm: RoomListVm


    @vm
    lateinit var makingFriendsVm: MakingFriendsVm

    private lateinit var headView: View
    /**
     * Shared by the two message sources, and handed to the banner as a whole list.
     */
    private val msgList = ArrayList<MsgBean>()
    private val msgManager = GroupMessageReceiver()

    override val adapter: BaseQuickAdapter<PartyRoomItemBean, *> by lazy {
        ChatHotListAdapter()
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy {
        LinearLayoutManager(
            activity
        )
    }

    /**
     * Every load request, whatever the page number, runs loadRooms with the current page.
     */
    override val loadDataCall: (Int) -> Unit = { loadRooms() }

    override fun observeData() {
        roomVm.roomList().observe(this, Observer { getSmartRefreshCall().onSuccess(it) })
        //广播消息
        makingFriendsVm.makeFriendMsgs().observe(this, Observer<List<MakeFriendBean>> { list ->
            // Each emitted list replaces msgList; this path does not apply the limit of 10 used
            // for live messages.
            msgList.clear()
            list.forEach {
                msgList.add(
                    MsgBean().apply {
                        // Each friend message is reshaped into the same form as a live broadcast:
                        // the big group id from the current environment config, sender name and
                        // face, and type FULL_SERVICE_MSG.
                        chatId = EnvironmentConfig.getInstance().currentConfig().imBigGroupID
                        fromUserInfo = UserInfo().apply {
                            nickname = it.nickname
                            face = it.face
                        }
                        opt = MsgType.FULL_SERVICE_MSG
                        content = it.content
                    })
            }
            headView.findViewById<TextBannerView>(R.id.common_msg_tb)
                .setMsgDatas(msgList, null, 5)
        })
    }

    /**
     * With load more off, only refresh triggers loadRooms, and it still passes currentPage().
     */
    override fun enableLoadMore(): Boolean {
        return false
    }

    private fun loadRooms() {
        roomVm.loadRoomList(getString(R.string.banner_type), currentPage())
    }

    override fun initHeaderContainer(container: FrameLayout) {
        super.initHeaderContainer(container)
        headView = View.inflate(context, R.layout.roomlist_hot_room_list_head, null)
        initHeadView()
        container.addView(headView)

        //面聊全服广播
        if (!msgManager.isRegistered) {
            // The isRegistered check means a repeated header setup adds no second listener.
            // groupId is set after register and before the listener is added.
            msgManager.register()
            msgManager.groupId = EnvironmentConfig.getInstance().currentConfig().imBigGroupID
            subscribeImMessages()
        }
    }

    private fun subscribeImMessages() {
        // Only messages whose type is 0 reach the banner; any other type is ignored.
        msgManager.addMsgListener(MsgType.FULL_SERVICE_MSG.value) { msgBean ->
            if (msgBean.type == 0) {
                // Newest first. Once the size passes 10, the last entries are dropped until 10
                // are left.
                msgList.add(0, msgBean)
                // Example: the list holds 10 messages and a new one makes 11, so one pass removes
                // the oldest at the end, leaving 10.
                while (msgList.size > 10) {
                    msgList.removeAt(msgList.size - 1)
                }
                headView.findViewById<TextBannerView>(R.id.common_msg_tb)
                    .setMsgDatas(msgList, null, 5)
            }
        }
    }

    private fun initHeadView() {
        headView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Tapping the message row opens the making-friends broadcast route.
        headView.findViewById<LinearLayout>(R.id.making_friends_msg_layout).setOnClickListener {
            RouterHelper.navigate(context, "/broadcast/makingFriends")
        }
        // This request feeds the makeFriendMsgs observer, which then fills the banner for the
        // first time.
        makingFriendsVm.loadMakeFriendMsgs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in initHeaderContainer, so live messages stop reaching a
        // destroyed header.
        msgManager.unregister()
    }
}
