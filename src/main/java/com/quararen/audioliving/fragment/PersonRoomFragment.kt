/*
 * Shows personal rooms in a vertical list, loaded page by page through roomVm. The base class is
 * handed loadMoreCallback. Pages that arrive are passed to getSmartRefreshCall().onSuccess.
 */
package com.quararen.audioliving.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.RecyclerFragment
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.commonbz.RoomListVm
import com.quararen.roomlist.PersonRoomAdapter

class PersonRoomFragment : RecyclerFragment<PersonRoomItemBean>() {

    @vm
    lateinit var roomVm: RoomListVm

    //上拉加载回调
    private var pageIndex = 1
    /**
     * An argument of 0 resets to page 1 and any other value moves one page on. For example, after
     * page 3 a call with 1 asks for page 4, and a call with 0 asks for page 1.
     */
    private val loadMoreCallback: (Int) -> Unit = {
        if (it == 0) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        roomVm.getRoomList(pageIndex, LifeCircleCallBack(lifecycle, {
            getSmartRefreshCall().onSuccess(it.list)
        }, {
            // On failure the loading state is still finished so the list stops waiting, and a
            // failed next page is asked for again on the next load.
            if (pageIndex > 1) pageIndex--
            getSmartRecyclerView().finishLoad()
        }))
    }

    override fun getLoadMoreCallback(): ((Int) -> Unit) {
        return loadMoreCallback
    }


    override fun initData() {
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun createAdapter(): BaseQuickAdapter<PersonRoomItemBean, *> {
        return PersonRoomAdapter()
    }
}
