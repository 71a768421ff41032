/*
 * Base for list screens whose rows come through a SmartRecyclerView built over the shared recycler
 * layout.
 */
package com.quararen.base

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A refreshable list with a header container above it. Its view calls initHeaderContainer, then
 * observeData, then loads page 1 through loadDataCall; the loaded rows go to getSmartRefreshCall().
 */
abstract class CommonRecyclerFragment<T> : BaseFragment() {

    /**
     * Kept across view recreation, so subclasses create it once, as PartyRoomListFragment does
     * with lazy.
     */
    abstract val adapter: BaseQuickAdapter<T, *>

    abstract val layoutManager: RecyclerView.LayoutManager

    /**
     * Receives the page number: 1 on refresh, then 2, 3 and so on for each load-more.
     */
    abstract val loadDataCall: (Int) -> Unit

    private lateinit var smartRecycler: SmartRecyclerView<T>

    override fun getLayoutId() = R.layout.base_fragment_recycler

    open fun observeData() {}

    open fun enableLoadMore() = true

    open fun initHeaderContainer(container: FrameLayout) {}

    /**
     * Throws before initViews has built the list, since smartRecycler is lateinit.
     */
    fun currentPage() = smartRecycler.page

    fun getSmartRefreshCall() = smartRecycler

    override fun initViews() {
        // Each new view gets its own SmartRecyclerView, which attaches the same adapter and
        // layoutManager to the new RecyclerView.
        smartRecycler = SmartRecyclerView(requireView(), adapter, layoutManager, enableLoadMore(), loadDataCall)
        initHeaderContainer(requireView().findViewById(R.id.header_container))
        observeData()
        smartRecycler.refresh()
    }

    override fun onDestroyView() {
        // adapter and layoutManager outlive the view: free the layoutManager for the next one
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = null
        super.onDestroyView()
    }
}
