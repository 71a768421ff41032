/*
 * Base for list screens whose loading goes through a single callback instead of page numbers
 * starting at 1.
 */
package com.quararen.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A refreshable list driven by getLoadMoreCallback(): 0 refreshes, any other value loads more.
 */
abstract class RecyclerFragment<T> : BaseFragment() {

    private lateinit var smartRecycler: SmartRecyclerView<T>

    abstract fun getLoadMoreCallback(): ((Int) -> Unit)

    abstract fun createAdapter(): BaseQuickAdapter<T, *>

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun getLayoutId() = R.layout.base_fragment_recycler

    /**
     * Both getters return the same SmartRecyclerView.
     */
    fun getSmartRefreshCall() = smartRecycler

    fun getSmartRecyclerView() = smartRecycler

    override fun initViews() {
        smartRecycler = SmartRecyclerView(requireView(), createAdapter(), getLayoutManager(), true) {
            // Page 1 is passed on as 0, so the callback sees 0 on a refresh and 2, 3 and so on for
            // load-more; page 2 still arrives as 2.
            getLoadMoreCallback()(if (it == 1) 0 else it)
        }
        smartRecycler.refresh()
    }
}
