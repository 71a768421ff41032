/*
 * Builds the home screen from a two-page pager with a tab strip, a banner sized to the screen, and
 * rank and search buttons. Page 0 is the home list and page 1 the personal room list, and the
 * banner is hidden while page 1 is selected. Banner data is requested through bannerVm. A
 * non-empty result is copied into one of two lists, chosen by useAltBanners. Later calls to
 * loadBanners show the cached banners list instead of asking again.
 */
package com.quararen.audioliving.fragment

import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.fanqie.chat.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.hapi.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseFragment
import com.quararen.base.been.BannerBean
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.commonbz.RoomCutVm
import com.quararen.base.web.WebActivity
import com.quararen.prouter.RouterHelper
import com.quararen.ut.DensityUtil
import com.quararen.ut.ScreenUtil
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * Desc:首页
 */
class HomeFragment : BaseFragment() {
    // Used by loadBanners, which initViews calls, so it must be set before initViews runs or the
    // lateinit access throws.
    @vm
    lateinit var bannerVm: BannerVm
    lateinit var roomCutVm: RoomCutVm
    // Holds the last non-empty banner result while useAltBanners is false. A non-empty list makes
    // loadBanners skip the request.
    private val banners = ArrayList<BannerBean>()
    // Receives banner results instead of banners while useAltBanners is true.
    private val altBanners = ArrayList<BannerBean>()
    // Starts false. It picks the list a banner result fills and whether the rank button sends
    // roomType 0 or 1.
    private var useAltBanners = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initViews() {
        // The order matters: onPageSelected treats position 1 as the personal room page.
        val fragmentList = ArrayList<Fragment>().apply {
            add(HomeChildFragment.newInstance(HomeChildFragment.getHomeType()))
            add(PersonRoomFragment())
        }
        // Width is the screen minus 30dp and height is a third of the screen width. For example,
        // on a 1080px-wide screen where 30dp is 90px, the banner is 990px by 360px.
        val bannerParams = CollapsingToolbarLayout.LayoutParams(
                ScreenUtil.getScreenWidth() - DensityUtil.dip2px(30.0f),
                ScreenUtil.getScreenWidth() / 3
        )
        bannerParams.gravity = Gravity.CENTER_HORIZONTAL
        banner.layoutParams = bannerParams
        // `it` is the clicked BannerBean. Once the fragment is detached, context is null and the
        // click does nothing.
        banner.setOnBannerClickListener {
            //处理广告栏跳转
            context?.let { ctx ->
                WebActivity.start(ctx, it.url, it.title)
            }
        }

        // With only two pages, a limit of 2 keeps both pages alive whichever one is shown.
        content_vp.offscreenPageLimit = 2
        // getItem returns the instances already created in fragmentList rather than building new
        // fragments.
        content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    banner.visibility = View.GONE
                } else {
                    banner.visibility = View.VISIBLE
                }
            }

        })
        // Bound after the adapter is set, so the tabs follow the pager's pages.
        tab_layout.setViewPager(content_vp)
        create_chat_btn.setOnClickListener {
            //排行榜
            val postcard = if (!useAltBanners) {
                ARouter.getInstance().build("/rank/rank")
                        .withInt("roomType", 0)
            } else {
                ARouter.getInstance().build("/rank/rank")
                        .withInt("roomType", 1)
            }
            RouterHelper.navigate(context, postcard)
        }
        search_btn.setOnClickListener {
            RouterHelper.openSearch(it.context)
        }
        loadBanners()


    }

    override fun initData() {

    }

    //展示banner
    private fun showBanners(list: ArrayList<BannerBean>) {
        banner.setData(list)
        banner.start()
    }

    // An empty result is ignored, so the banner keeps what it showed before. A non-empty result
    // replaces the whole contents of the chosen list.
    private fun getBannerSuccess(list: List<BannerBean>) {
        if (list.isNotEmpty()) {
            if (useAltBanners) {
                altBanners.clear()
                altBanners.addAll(list)
                banner.setData(altBanners)
                banner.start()
            } else {
                banners.clear()
                banners.addAll(list)
                banner.setData(banners)
                banner.start()
            }
        }
    }

    // Only banners is checked here, so a cached altBanners list never skips the request. The
    // request is wrapped in a LifeCircleCallBack built with this fragment's lifecycle.
    private fun loadBanners() {
        if (banners.size > 0) {
            showBanners(banners)
            return
        }
        val bannerType = getString(R.string.banner_type)
        //获取Banner
        bannerVm.getBanner(bannerType, LifeCircleCallBack(lifecycle, this::getBannerSuccess))
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

}
