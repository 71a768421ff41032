/*
 * Robolectric tests of the text banner widget and of the unlock dialog. Each test builds a
 * TextBannerView in the activity and reads the ViewFlipper that is its first child, along with the
 * pages inside that flipper. flips moves time forward by idling the main looper in 50 ms steps and
 * counts how often the shown page changes. The dialog test needs registerRoutes so that the unlock
 * click can start PayPage, which nextPage then reads back.
 */
package com.fanqie.chat

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import com.quararen.audioliving.dialog.UnlockDiamondsDialog
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgBean
import com.quararen.base.weigdt.TextBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * setContentView attaches the banner to the window and replaces whatever was shown before,
     * which the scrolling test uses to detach it.
     */
    private fun banner(attrs: AttributeSet? = null) = TextBannerView(activity, attrs).also { activity.setContentView(it) }

    private fun pages(banner: TextBannerView) = banner.getChildAt(0) as ViewFlipper

    /**
     * The first page is a LinearLayout whose first child is the TextView read here.
     */
    private fun text(banner: TextBannerView) = (pages(banner).getChildAt(0) as LinearLayout).getChildAt(0) as TextView

    /** How often the banner's page changes in that many ms. */
    private fun flips(banner: TextBannerView, ms: Long): Int {
        var page = pages(banner).displayedChild
        // There is one check per 50 ms step, so 4600 ms is 92 steps, and two changes inside one
        // step count once.
        return (1..ms / 50).count { idle(50); (pages(banner).displayedChild != page).also { page = pages(banner).displayedChild } }
    }

    private fun msgs(n: Int) = (0 until n).map { MsgBean().apply { fromUserInfo = UserInfo().apply { nickname = "u$it" }; content = "c$it" } }

    private fun visibility(page: View, vararg ids: Int) = ids.map { page.findViewById<View>(it).visibility }

    @Test
    fun unlockDialogIgnoresBackAndClosesOnUnlockOrClose() {
        registerRoutes()
        for (button in listOf(R.id.unlock_iv, R.id.close_btn)) {
            val dialog = UnlockDiamondsDialog()
            dialog.show(activity.supportFragmentManager, "unlock")
            // Runs the fragment transaction that show() posted, so the dialog and its view exist.
            idle(10)
            dialog.requireDialog().onBackPressed()
            assertTrue(dialog.requireDialog().isShowing)
            dialog.requireView().findViewById<View>(button).performClick()
            idle(10)
            assertFalse(dialog.isAdded)
            // Only unlock starts PayPage. After close, nextPage finds nothing started.
            assertEquals(if (button == R.id.unlock_iv) PayPage::class.java.name else null, nextPage()?.component?.className)
        }
    }

    @Test
    fun textPagesUpdateInPlaceAndOneTextOrDetachingStopsScrolling() {
        val banner = banner()
        banner.setDatas(listOf("a", "b", "c"), false)
        val first = pages(banner).getChildAt(0)
        banner.setDatas(listOf("x", "y", "z"), false)
        assertEquals(3, pages(banner).childCount)
        // Setting the same number of texts again reuses the existing page views.
        assertTrue(first === pages(banner).getChildAt(0))
        assertEquals("x", text(banner).text.toString())
        assertTrue(flips(banner, 4600) > 0)
        val refilled = arrayListOf("a", "b")
        banner.setDatas(refilled, false)
        refilled.add("c")
        // The list passed before was changed in place, so the banner must show three texts even
        // though the same object comes back.
        banner.setDatas(refilled, false)
        assertEquals(3, pages(banner).childCount)
        banner.setDatas(listOf("only"), false)
        banner.setMsgDatas(msgs(4), null, 5)
        // After a single text, setting four messages must bring no page change within 10 s.
        assertEquals(0, flips(banner, 10_000))
        // Replacing the content detaches the banner, and data set while it is detached must not
        // start flipping.
        activity.setContentView(View(activity))
        banner.setDatas(listOf("p", "q"), false)
        assertEquals(0, flips(banner, 10_000))
    }

    @Test
    fun messagesGoTwoAPageAndHomepageImagesThree() {
        val banner = banner()
        banner.setMsgDatas(msgs(5), null, 5)
        // Five messages at two a page give pages of 2, 2 and 1, so the last page's second text is
        // GONE.
        assertEquals(3, pages(banner).childCount)
        // Sender and content are joined by a full-width colon.
        assertEquals("u0：c0", pages(banner).getChildAt(0).findViewById<TextView>(R.id.content_one_tv).text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), (1..2).map { visibility(pages(banner).getChildAt(it), R.id.content_two_tv)[0] })
        banner.setHomepageDatas((1..7).map { "$it.png" }, null, 0)
        // Seven images at three a page give pages of 3, 3 and 1. The unused slots on the last page
        // are INVISIBLE, not GONE.
        assertEquals(3, pages(banner).childCount)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE),
            visibility(pages(banner).getChildAt(2), R.id.header_one_iv, R.id.header_two_iv, R.id.header_three_iv))
    }

    @Test
    fun xmlAttributesStyleTheTexts() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.setInterval, "100").addAttribute(R.attr.setAnimDuration, "100")
            .addAttribute(R.attr.setTextColor, "#ff0000").addAttribute(R.attr.setGravity, "center")
            .addAttribute(R.attr.setFlags, "underline").addAttribute(R.attr.setTypeface, "bold")
            .addAttribute(R.attr.setSingleLine, "true").build()
        val banner = banner(attrs)
        banner.setDatas(listOf("a", "b"), false)
        val text = text(banner)
        // setSingleLine true shows up as maxLines 1.
        assertEquals(listOf(Color.RED, Gravity.CENTER, Typeface.BOLD, 1), listOf(text.currentTextColor, text.gravity, text.typeface.style, text.maxLines))
        assertTrue(text.paint.flags and Paint.UNDERLINE_TEXT_FLAG != 0)
        // With a 100 ms interval and a 100 ms animation, 1000 ms must bring at least three
        // changes.
        assertTrue(flips(banner, 1000) >= 3)
    }

    @Test
    fun autoWidthAnimatesTheFlipperToTheNextPageWidth() {
        val banner = banner()
        banner.setDatas(listOf("a", "a much longer text"), true)
        val width = pages(banner).layoutParams.width
        // Idles until the flipper leaves page 0, then gives the width change 1500 ms to finish.
        while (pages(banner).displayedChild == 0) idle(50)
        idle(1500)
        assertEquals(pages(banner).currentView.measuredWidth, pages(banner).layoutParams.width)
        assertNotEquals(width, pages(banner).layoutParams.width)
    }
}
