/*
 * View models that turn Http.get calls into results. BannerVm and RoomListVm.getRoomList hand them
 * to a LifeCircleCallBack, while loadRoomList and loadMakeFriendMsgs publish them through
 * LiveData. Http runs both kinds of lambda on the main thread, which lets them set LiveData values
 * directly.
 */
package com.quararen.base.commonbz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.BannerBean
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.been.PageBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.net.Http

class BannerVm : ViewModel() {
    fun getBanner(type: String, callBack: LifeCircleCallBack<List<BannerBean>>) {
        Http.get("/banner/list", mapOf("type" to type), callBack::onSuccess, callBack::onFailure)
    }
}

class RoomListVm : ViewModel() {
    private val roomList = MutableLiveData<List<PartyRoomItemBean>?>()

    /** The rooms of the last loadRoomList page; null when that load failed. */
    fun roomList(): LiveData<List<PartyRoomItemBean>?> = roomList

    fun loadRoomList(type: String, page: Int) {
        // The page goes as a string query param, e.g. type=7&page=2. A failure sets null, which
        // SmartRecyclerView.onSuccess treats as a failed page.
        Http.get<PageBean<PartyRoomItemBean>>("/room/list", mapOf("type" to type, "page" to "$page"),
            { roomList.value = it.list }, { roomList.value = null })
    }

    fun getRoomList(page: Int, callBack: LifeCircleCallBack<PageBean<PersonRoomItemBean>>) {
        Http.get("/room/person", mapOf("page" to "$page"), callBack::onSuccess, callBack::onFailure)
    }
}

class MakingFriendsVm : ViewModel() {
    private val makeFriendMsgs = MutableLiveData<List<MakeFriendBean>>()

    fun makeFriendMsgs(): LiveData<List<MakeFriendBean>> = makeFriendMsgs

    fun loadMakeFriendMsgs() {
        // A failure changes nothing, so observers keep the last list.
        Http.get<List<MakeFriendBean>>("/friends/msgs", emptyMap(), { makeFriendMsgs.value = it }, {})
    }
}

class RoomCutVm : ViewModel()
