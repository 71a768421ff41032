/*
 * Helpers for the Robolectric tests: they start the stub API server, launch the home screen, drive
 * the main looper, reach into views and point ARouter paths at placeholder activities. Tests that
 * start pages by path call registerRoutes first and read the started page back with nextPage.
 * waitUntil and settle mix real sleeps with looper idling, so work finished on background threads,
 * such as HTTP replies, gets posted and then run on the main thread.
 */
package com.fanqie.chat

import android.app.Activity
import android.os.Looper
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.audioliving.fragment.HomeFragment
import com.quararen.base.config.EnvironmentConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.io.File
import java.time.Duration

/** Starts the stub API server and points the app's API setting at it. */
fun startApi() = ApiServer(File("stubs/apiserver/data.json")).also { EnvironmentConfig.getInstance().currentConfig().apiUrl = it.url }

/** Starts the manifest's launcher activity; returns it with its HomeFragment. */
@Suppress("UNCHECKED_CAST")
fun launchHome(): Pair<ActivityController<MainActivity>, HomeFragment> {
    val launch = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.fanqie.chat")!!
    // setup() takes the activity through create, start, resume and visible, so its fragments are
    // attached when the next line looks for them.
    val controller = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<MainActivity>, launch).setup()
    // single() throws unless exactly one HomeFragment is among the activity's top-level fragments.
    return controller to controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
}

/** Runs the main looper until [done] holds, for up to 20 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        // Fails with IllegalStateException once 20 s of wall-clock time pass while done is still
        // false.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The real sleep gives background threads time to post their results, since idling the
        // paused looper only moves its clock. Each round costs at least 10 ms, so the loop runs at
        // most about 2000 times.
        Thread.sleep(10)
        idle(50)
    }
}

/**
 * Advances the main looper's clock by ms and runs every task due by then, delayed ones included.
 */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets other threads' pending work reach the main looper, and runs it. */
fun settle() {
    Thread.sleep(300)
    idle(100)
}

inline fun <reified F : Fragment> Fragment.child(): F = childFragmentManager.fragments.filterIsInstance<F>().first()

/**
 * mapNotNull drops positions that have no bound view holder, such as rows not laid out, so the
 * list can be shorter than itemCount.
 */
fun RecyclerView.rows() = (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }

/** What a pull does: the layout enters "Refreshing" or "Loading" and calls its listener. */
fun SmartRefreshLayout.pull(state: String) {
    // state must be the exact method suffix, or getDeclaredMethod throws NoSuchMethodException.
    javaClass.getDeclaredMethod("setState$state", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(this, true)
}

/**
 * Empty activities that the routes point at, so a test can tell which page a click started by its
 * class name.
 */
class RankPage : Activity()
class SearchPage : Activity()
class PayPage : Activity()
class BroadcastPage : Activity()
class RoomPage : Activity()

/**
 * Routes each path to its page. ARouter's init finds no route classes under Robolectric, so its
 * own interceptor service is registered here too, and its context set to this test's application.
 */
fun registerRoutes() {
    val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
    router.getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    ARouter.getInstance().addRouteGroup(Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$arouter").newInstance() as IRouteGroup)
    /**
     * Each path gets a group of its own, named by its first segment: "/app/pay".split('/') is ["",
     * "app", "pay"], so the group is "app".
     */
    mapOf("/rank/rank" to RankPage::class.java, "/search/search" to SearchPage::class.java, "/app/pay" to PayPage::class.java,
        "/broadcast/makingFriends" to BroadcastPage::class.java, "/room/room" to RoomPage::class.java).forEach { (path, page) ->
        ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, path.split('/')[1], null, -1, 0) }
    }
    /**
     * Runs last, so the interceptor service it looks up is already among the groups added above.
     */
    router.getDeclaredMethod("afterInit").apply { isAccessible = true }.invoke(null)
}

/**
 * Takes the oldest recorded started-activity intent off the shadow's queue, so each call consumes
 * one, and gives null when none remain.
 */
fun nextPage() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * Robolectric's own ViewAnimator shadow keeps a page index of its own, which neither wraps nor
 * resets on removeAllViews; this empty shadow, named in robolectric.properties, runs the real one.
 */
@Implements(ViewAnimator::class)
class RealViewAnimator : ShadowViewGroup()
