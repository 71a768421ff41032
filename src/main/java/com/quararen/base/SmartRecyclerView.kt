/*
 * Binds the SmartRefreshLayout and RecyclerView found in the given view and keeps the page
 * counter; the owner answers each load by calling onSuccess with the rows, or with null on
 * failure.
 */
package com.quararen.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The refreshable list of CommonRecyclerFragment and RecyclerFragment: a refresh loads page 1,
 * a load-more the next page, each through [load].
 */
class SmartRecyclerView<T>(
    view: View,
    private val adapter: BaseQuickAdapter<T, *>,
    layoutManager: RecyclerView.LayoutManager,
    loadMore: Boolean,
    private val load: (Int) -> Unit
) {
    private val refreshLayout: SmartRefreshLayout = view.findViewById(R.id.refresh_layout)

    /** The page being loaded. */
    var page = 1
        private set

    init {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        refreshLayout.setEnableLoadMore(loadMore)
        refreshLayout.setOnRefreshListener { refresh() }
        // page is raised before the call, so load receives the next page; onSuccess lowers it
        // again if that load fails.
        refreshLayout.setOnLoadMoreListener { load(++page) }
    }

    fun refresh() {
        page = 1
        // Clears an earlier no-more-data state, so load-more works again after a refresh.
        refreshLayout.resetNoMoreData()
        load(page)
    }

    /**
     * Page 1 replaces the rows and a later page appends; an empty page ends load-more. A null
     * list is a failed load, which ends the loading state and steps back to the failed page.
     */
    fun onSuccess(list: List<T>?) {
        finishLoad()
        if (list == null) {
            // Example: pages 1 and 2 are loaded and page 3 fails; page returns to 2, and the next
            // load-more asks for 3 again. A failed refresh keeps page 1 and the old rows.
            if (page > 1) page--
            return
        }
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        // An empty page 1 clears the rows and an empty later page adds none; either way load-more
        // stops until the next refresh.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    fun finishLoad() {
        // Both states are ended because the caller does not know whether a refresh or a load-more
        // was running.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
