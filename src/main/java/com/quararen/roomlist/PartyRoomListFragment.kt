/*
 * Lists the party rooms of the type in its arguments. CommonRecyclerFragment asks loadDataCall for
 * each page, RoomListVm fetches the page into LiveData, and the observer hands each result to
 * SmartRecyclerView.onSuccess.
 */
package com.quararen.roomlist

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hapi.vmannotation.vm
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.commonbz.RoomListVm

/** The party rooms of one type, with refresh and load-more. */
class PartyRoomListFragment : CommonRecyclerFragment<PartyRoomItemBean>() {

    @vm
    lateinit var roomVm: RoomListVm

    override val adapter: BaseQuickAdapter<PartyRoomItemBean, *> by lazy {
        ChatHotListAdapter()
    }

    override val layoutManager: RecyclerView.LayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    /**
     * Reads roomVm only when called, which is after binding; a missing type argument sends an
     * empty type.
     */
    override val loadDataCall: (Int) -> Unit = { roomVm.loadRoomList(requireArguments().getString(TYPE, ""), it) }

    override fun observeData() {
        // A null value is a failed load, and SmartRecyclerView.onSuccess handles it by stepping
        // back a page.
        roomVm.roomList().observe(this, Observer { getSmartRefreshCall().onSuccess(it) })
    }

    companion object {
        private const val TYPE = "type"

        fun newInstance(type: String): PartyRoomListFragment {
            // The type is kept in the arguments so it survives recreation of the fragment.
            return PartyRoomListFragment().apply { arguments = Bundle().apply { putString(TYPE, type) } }
        }
    }
}
