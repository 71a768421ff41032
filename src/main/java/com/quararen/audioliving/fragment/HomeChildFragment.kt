/*
 * Builds a tabbed pager screen whose pages and tab headers both come from the shared tabs list.
 * initViewData reads the type argument, fills the list only for the home type, then attaches
 * MyFragmentPagerAdapter, which serves fragments from that list. setupCustomTabs runs last and
 * replaces each generated tab header with an inflated icon-and-name view. newInstance is the way
 * to pass the type argument in.
 */
package com.quararen.audioliving.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fanqie.chat.R
import com.google.android.material.tabs.TabLayout
import com.quararen.audioliving.bean.TabItem
import com.quararen.base.BaseFragment
import com.quararen.roomlist.HotRoomFragment
import com.quararen.roomlist.PartyRoomListFragment

import kotlinx.android.synthetic.main.fragment_home_child.*

class HomeChildFragment : BaseFragment() {

    // Single source of truth for pages and headers: the adapter reads fragments from it and
    // setupCustomTabs reads names and icons from it, by the same index.
    private val tabs: MutableList<TabItem> = ArrayList()

    override fun initListener() {

    }

    override fun initViewData() {
        // A missing argument falls back to 0, which equals HOME_TYPE, so a fragment created
        // without newInstance builds the home tabs.
        currentType = requireArguments().getInt(typeKey, 0)
        // Linked before the adapter is set, so TabLayout creates its tabs from the adapter when it
        // is assigned below.
        tab_layout.setupWithViewPager(view_pager)

        if (currentType == HOME_TYPE) {
            tab_layout.tabMode = TabLayout.MODE_FIXED
            // With five home tabs, a limit of 5 keeps every other page's fragment alive while one
            // page is shown.
            view_pager.offscreenPageLimit = 5
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
            // Each tab is appended in display order, so its position in tabs is its pager
            // position.
            addTab(HotRoomFragment(), "火热", R.drawable.selector_home_tab_hot, 0)
            addTab(PartyRoomListFragment.newInstance("7"), "女朋友", R.drawable.selector_home_tab_girl, 0)
            addTab(PartyRoomListFragment.newInstance("8"), "男朋友", R.drawable.selector_home_tab_boy, 0)
            addTab(PartyRoomListFragment.newInstance("9"), "恋爱", R.drawable.selector_home_tab_emotion, 0)
            addTab(PartyRoomListFragment.newInstance("-2"), "心动", R.drawable.selector_home_tab_collect, 0)
        } else {
            view_pager.offscreenPageLimit = 5
            tab_layout.tabMode = TabLayout.MODE_FIXED
            view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
        }
        view_pager.adapter = MyFragmentPagerAdapter(childFragmentManager)
        // Must follow the adapter assignment: only then does tab_layout hold one tab per list item
        // for getTabAt to return.
        setupCustomTabs()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_child
    }

    private fun addTab(fragment: Fragment, tabName: String, iconRes: Int, type: Int) {
        val tabItem = TabItem().apply {
            setFragment(fragment)
            setTabName(tabName)
            setIconRes(iconRes)
            setType(type)
        }
        tabs.add(tabItem)
    }

    private fun setupCustomTabs() {
        val size = tabs.size
        for (i in 0 until size) {
            val tab = tab_layout.getTabAt(i)
            if (tab == null) {
                // Any list item without a matching TabLayout tab ends setup with an exception.
                throw NullPointerException()
            } else {
                var customView = tab.customView
                if (customView != null) {
                    // Detach a previously set custom view before replacing it
                    val parent = customView.parent
                    // A view can have only one parent, so an existing header is detached from its
                    // container first.
                    parent?.run {
                        (this as ViewGroup).removeView(customView)
                    }
                }
                // Inflated without a root, so the tab decides the layout of the new header.
                customView = LayoutInflater.from(context).inflate(R.layout.layout_home_child_tab, null)

                val tvTabName = customView.findViewById<TextView>(R.id.tv_tab_name)
                val ivTabIcon = customView.findViewById<ImageView>(R.id.iv_tab_icon)
                // The icon is set as the background, not the image source.
                ivTabIcon.background = requireContext().resources.getDrawable(tabs[i].iconRes)
                tvTabName.text = tabs[i].tabName
                tab.customView = customView
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class MyFragmentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Returns the same stored instance for a position each time it is asked.
            return getTabList()[position].fragment
        }

        override fun getCount(): Int {
            return getTabList().size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Empty titles leave the generated tab text blank, because the custom view supplies
            // the name.
            return ""
        }
    }


    fun getTabList(): MutableList<TabItem> {
        return tabs
    }

    companion object {

        fun getTypeKey(): String {
            return typeKey
        }

        fun getHomeType(): Int {
            return HOME_TYPE
        }

        private var typeKey = "HOME_CHILD_TYPE"

        /**
         * For example, newInstance(0) stores 0 under the type key, and initViewData then takes the
         * home branch.
         */
        fun newInstance(type: Int): HomeChildFragment {
            val fragment = HomeChildFragment()
            val args = Bundle()
            args.putInt(getTypeKey(), type)
            fragment.arguments = args
            return fragment
        }

        private val HOME_TYPE = 0

        private var currentType: Int = 0

    }
}
