/*
 * Robolectric tests that drive the home screen against a stub server. They check what the banner,
 * room tabs, hot list, party list, person list and message ticker show, which requests reach the
 * server with which params and headers, and which page each tap opens. JUnit creates a fresh
 * instance per test, so each test gets its own server and home screen from the field initializers.
 * Every check first waits for view state, because Http answers reach the views later, on the main
 * thread.
 */
package com.fanqie.chat

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.quararen.audioliving.fragment.HomeChildFragment
import com.quararen.audioliving.fragment.PersonRoomFragment
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.commonbz.BannerVm
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.web.WebActivity
import com.quararen.base.weigdt.BannerView
import com.quararen.roomlist.HotRoomFragment
import com.quararen.roomlist.PartyRoomListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import imservice.ImService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen on the stub API server. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Field order matters: the server starts before the home screen, which asks for data as soon
     * as it is created.
     */
    private val api = startApi()
    private val home = launchHome()
    private val activity = home.first.get()
    /**
     * A getter, so every read finds the current BannerView, even after the fragment's view has
     * been rebuilt.
     */
    private val banner get() = activity.findViewById<BannerView>(R.id.banner)

    @After
    fun stopApi() = api.stop()

    private fun homeChild() = home.second.child<HomeChildFragment>()

    /**
     * contentDescription holds each banner's title, as set by BannerView.setData.
     */
    private fun titles() = (0 until banner.childCount).map { banner.getChildAt(it).contentDescription }

    /**
     * Hidden text views drop out, so the result lists only what the user sees.
     */
    private fun texts(view: View, vararg ids: Int) =
        ids.map { view.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    /** The start: prints what the home screen shows, once loaded. */
    @Test
    fun start() {
        val hot = homeChild().child<HotRoomFragment>().requireView()
        val list = hot.findViewById<RecyclerView>(R.id.recycler_view)
        val ticker = hot.findViewById<ViewGroup>(R.id.common_msg_tb).getChildAt(0) as ViewGroup
        waitUntil { banner.childCount > 0 && list.rows().isNotEmpty() && ticker.childCount > 0 }

        // Tab names come from each tab's custom view, not from the TabLayout's own text.
        val tabs = homeChild().requireView().findViewById<TabLayout>(R.id.tab_layout).let { t ->
            (0 until t.tabCount).flatMap { texts(t.getTabAt(it)!!.customView!!, R.id.tv_tab_name) }
        }
        val messages = (0 until ticker.childCount).flatMap { texts(ticker.getChildAt(it), R.id.content_one_tv, R.id.content_two_tv) }
        println("Banners: ${titles().joinToString()}\nRoom tabs: ${tabs.joinToString()}\nHot rooms:")
        list.rows().forEach { println("  " + texts(it, R.id.chat_name, R.id.online_num, R.id.tv_label, R.id.room_locked).joinToString(" | ")) }
        println("Ticker:\n  ${messages.joinToString("\n  ")}")
        assertEquals(listOf("新人福利", "周末派对"), titles())
        assertEquals(listOf("火热", "女朋友", "男朋友", "恋爱", "心动"), tabs)
        // Ticker lines read nickname, a full-width colon, then content; three messages fill two
        // ticker pages.
        assertEquals(listOf("小鱼：有人一起聊天吗", "阿杰：找个唱歌的搭档", "Lily：晚上好呀"), messages)
    }

    @Test
    fun bannerShowsBannersOfBannerTypeAndCachedOnesWithoutRequest() {
        waitUntil { banner.childCount > 0 }
        assertEquals(listOf("新人福利", "周末派对"), titles())
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().detach(home.second).commitNow()
        fragments.beginTransaction().attach(home.second).commitNow()
        assertEquals(listOf("新人福利", "周末派对"), titles())
        assertEquals(listOf("1"), api.requests.filter { it.path == "/banner/list" }.map { it.params["type"] })
    }

    @Test
    fun bannerTapOpensWebPageOfThatBanner() {
        waitUntil { banner.childCount > 0 }
        banner.displayedChild = 1
        banner.currentView.performClick()
        val intent = nextPage()
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("周末派对", web.title)
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://example.com/party", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun homeTabsSwitchPagesBoldAndSelectTheLabelAndHideTheBannerOnPersonRooms() {
        val pager = activity.findViewById<ViewPager>(R.id.content_vp)
        val bold = { listOf(R.id.tv_1, R.id.tv_2, R.id.tv_3).map { activity.findViewById<TextView>(it).run { typeface == Typeface.DEFAULT_BOLD && isSelected } } }
        activity.findViewById<View>(R.id.ll_2).performClick()
        assertEquals(listOf(1, View.GONE), listOf(pager.currentItem, banner.visibility))
        assertEquals(listOf(false, true, false), bold())
        activity.findViewById<View>(R.id.ll_1).performClick()
        assertEquals(listOf(0, View.VISIBLE), listOf(pager.currentItem, banner.visibility))
        assertEquals(listOf(true, false, false), bold())
    }

    @Test
    fun rankAndSearchButtonsAskTheRouter() {
        registerRoutes()
        activity.findViewById<View>(R.id.create_chat_btn).performClick()
        val rank = nextPage()
        assertEquals(listOf(RankPage::class.java.name, 0), listOf(rank.component!!.className, rank.getIntExtra("roomType", -1)))
        activity.findViewById<View>(R.id.search_btn).performClick()
        assertEquals(SearchPage::class.java.name, nextPage().component!!.className)
    }

    /**
     * Rows currently held by the adapter of the fragment's RecyclerView.
     */
    private fun data(fragment: Fragment) = (fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>).data

    private fun refresh(fragment: Fragment) = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    /** Pulls [state] against a stopped server, waits for the list to finish, then serves again. */
    private fun pullFailing(refresh: SmartRefreshLayout, state: String) {
        startApi().stop()
        refresh.pull(state)
        assertNotEquals(RefreshState.None, refresh.state)
        waitUntil { refresh.state == RefreshState.None }
        EnvironmentConfig.getInstance().currentConfig().apiUrl = api.url
    }

    @Test
    fun roomTabIconsShowWhichTabIsSelected() {
        val tabs = homeChild().requireView().findViewById<TabLayout>(R.id.tab_layout)
        val icons = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_icon).background }
        assertEquals(5, icons.size)
        val hot = icons[0].current
        tabs.getTabAt(1)!!.select()
        assertNotEquals(hot, icons[0].current)
    }

    @Test
    fun hotRowsShowRoomsOfBannerTypeAndTapEntersThatRoom() {
        registerRoutes()
        val list = homeChild().child<HotRoomFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.rows().size == 3 }
        val (first, second) = list.rows()
        val shown = { row: View -> listOf(R.id.tv_label, R.id.room_locked).map { row.findViewById<View>(it).visibility == View.VISIBLE } }
        assertEquals(listOf("夜聊小屋", "80人在线"), listOf(R.id.chat_name, R.id.online_num).map { first.findViewById<TextView>(it).text })
        assertEquals(listOf(listOf(true, false), listOf(false, true)), listOf(shown(first), shown(second)))
        second.performClick()
        assertEquals("102", nextPage().getStringExtra("roomId"))
    }

    @Test
    fun girlfriendTabListsRoomsOfType7AndLoadsMoreAgainAfterAFailure() {
        val party = homeChild().childFragmentManager.fragments.filterIsInstance<PartyRoomListFragment>().first()
        waitUntil { data(party).size == 3 }
        pullFailing(refresh(party), "Loading")
        refresh(party).pull("Loading")
        waitUntil { data(party).size == 4 }
        assertEquals(listOf("7"), data(party).map { (it as PartyRoomItemBean).type }.distinct())
        assertEquals(listOf("1", "2"), api.requests.filter { it.params["type"] == "7" }.map { it.params["page"] })
    }

    @Test
    fun personRoomsRefreshToPageOneLoadMoreAndRetryAFailedPage() {
        val person = home.second.child<PersonRoomFragment>()
        val refresh = refresh(person)
        waitUntil { data(person).size == 3 }
        refresh.pull("Loading")
        waitUntil { data(person).size == 4 }
        refresh.pull("Refreshing")
        waitUntil { refresh.state == RefreshState.None && data(person).size == 3 }
        pullFailing(refresh, "Loading")
        refresh.pull("Loading")
        waitUntil { api.requests.count { it.path == "/room/person" } == 4 }
        assertEquals(listOf("1", "2", "1", "2"), api.requests.filter { it.path == "/room/person" }.map { it.params["page"] })
    }

    /**
     * Sends a message as the IM service would; opt 1 parses to FULL_SERVICE_MSG, and type and
     * group vary per call.
     */
    private fun post(group: String, name: String, type: Int = 0) =
        ImService.post(group, """{"opt":1,"type":$type,"content":"hi","fromUserInfo":{"nickname":"$name","face":""}}""")

    @Test
    fun tickerShowsMessagesAndLiveBroadcastsOfTheBigGroup() {
        registerRoutes()
        val hot = home.second.child<HomeChildFragment>().child<HotRoomFragment>().requireView()
        val pages = hot.findViewById<ViewGroup>(R.id.common_msg_tb).getChildAt(0) as ViewGroup
        val texts = {
            (0 until pages.childCount).flatMap { page -> listOf(R.id.content_one_tv, R.id.content_two_tv)
                .map { pages.getChildAt(page).findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() } }
        }
        waitUntil { pages.childCount == 2 }
        assertEquals(listOf("小鱼：有人一起聊天吗", "阿杰：找个唱歌的搭档", "Lily：晚上好呀"), texts())

        post("big_group", "live")
        post("big_group", "other type", 1)
        post("another_group", "other group")
        waitUntil { texts().size == 4 }
        assertEquals("live：hi", texts()[0])
        (1..10).forEach { post("big_group", "n$it") }
        waitUntil { texts()[0] == "n10：hi" }
        assertEquals(10, texts().size)

        hot.findViewById<View>(R.id.making_friends_msg_layout).performClick()
        assertEquals(BroadcastPage::class.java.name, nextPage().component!!.className)
        home.first.pause().stop().destroy()
        post("big_group", "late")
        settle()
        assertEquals("n10：hi", texts()[0])
    }

    @Test
    fun everyRequestCarriesCommonHeadersAndTokenOnlyWhenSignedIn() {
        val person = refresh(home.second.child<PersonRoomFragment>())
        waitUntil { api.requests.any { it.path == "/room/person" } }
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
            .putString("uid", "42").putString("token", "tok").commit()
        person.pull("Refreshing")
        waitUntil { api.requests.any { it.params["token"] == "tok" && it.headers["uid"] == "42" } }
        val requests = api.requests.filterNot { it.path.startsWith("/img/") }
        for (request in requests) {
            assertEquals(listOf<String>(), listOf("device", "version", "uid", "os", "channel", "appid", "device_id", "time").filterNot { it in request.headers })
            assertEquals(listOf("13", "official", "1"), listOf("appid", "channel", "version").map { request.headers[it] })
        }
        assertEquals(1, requests.count { it.params["token"] != null })
    }

    @Test
    fun destroyedLifecycleGetsNoResult() {
        val destroyed = Robolectric.buildActivity(FragmentActivity::class.java).setup().destroy().get().lifecycle
        val results = ArrayList<Any>()
        BannerVm().getBanner("1", LifeCircleCallBack(destroyed, { results.add(it) }, { results.add(it) }))
        waitUntil { api.requests.count { it.path == "/banner/list" } == 2 }
        settle()
        assertEquals(listOf<Any>(), results)
    }
}
