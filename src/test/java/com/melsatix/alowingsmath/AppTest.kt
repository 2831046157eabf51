/*
 * Robolectric tests that drive the chapter list, the intro page, the promotion form and the unit
 * details screens against a MockWebServer that ApiUtils points at. Each test starts activities
 * through start and queues the server's answers first, because the activities fetch while they are
 * being set up. Helpers read toasts, started intents and list rows. tearDown stops every started
 * activity and the server. StartApp instead launches one grade against the configured server and
 * prints what is on screen.
 */
package com.melsatix.alowingsmath

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.*

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.home.activity.IntroActivity
import com.melsatix.alowingsmath.listchapter.activity.ListChapterActivity
import com.melsatix.alowingsmath.listchapter.model.ListUnit
import com.melsatix.alowingsmath.services.ApiUtils
import com.melsatix.alowingsmath.unitdetails.activity.UnitDetailsActivity
import com.melsatix.alowingsmath.unitdetails.adapter.UnitDetailsPagerAdapter
import com.melsatix.alowingsmath.unitdetails.model.*
import com.melsatix.alowingsmath.utils.DataManager

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_unit_details.*

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val running = ArrayList<ActivityController<*>>()
    // The token parameter as it is expected in both the query string and the form body.
    private val token = "token=a89bf795ba77233efda610adfd5f4db3"
    private val noInternet = context.getString(R.string.no_internet_connection)

    // Runs once per test instance. Trampoline schedulers run the io work and the main-thread
    // result on the calling thread, and BASE_URL must point at this test's server before any
    // activity builds its service.
    init {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ApiUtils.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() {
        running.forEach { it.pause().stop() }
        server.shutdown()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun View.visibilityOf(id: Int) = findViewById<View>(id).visibility

    // Takes the next intent the activity started, or null when none is left; each call consumes
    // one.
    private fun Activity.opened() = shadowOf(this).nextStartedActivity

    private fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    // Extras go in a Bundle under the key that BaseActivity.startActivity uses; setup takes the
    // activity through create, start, resume and visible.
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(context, cls).putExtra("INTENT_BUNDLE_EXTRA", bundleOf(*extras))
        return Robolectric.buildActivity(cls, intent).setup().also { running.add(it) }.get()
    }

    // Default answer: one chapter with id 11 and two units, Counting with isFree 1 and Comparing
    // with no isFree. A null answer queues nothing, for starts that should use the cache or make
    // no request.
    private fun startGrade(url: String = "", answer: String? = """{"status":1,"data":[{"id":11,"name":"Numbers",
        "listUnit":[{"name":"Counting","isFree":1},{"name":"Comparing"}]}]}"""): ListChapterActivity {
        answer?.let { server.enqueue(MockResponse().setBody(it)) }
        return start(ListChapterActivity::class.java, "INTENT_TITLE_GRADE" to "Grade 1", "INTENT_GRADE_ID" to 1, "INTENT_URL" to url)
    }

    private fun ListChapterActivity.unit(position: Int) = findViewById<RecyclerView>(R.id.rcvListChapter)
        .getChildAt(0).findViewById<ViewGroup>(R.id.lnUnits).getChildAt(position)

    @Test
    fun chapterListIsFetchedCachedAndClosedWithBack() {
        val activity = startGrade()
        assertEquals("Grade 1", activity.findViewById<TextView>(R.id.tvTitleHeader).text)
        assertEquals(View.GONE, activity.window.decorView.visibilityOf(R.id.imgInfo))
        assertEquals("/getListChapter?$token&categoryId=1", server.takeRequest().path)
        // Grade 1 has no purchase and is therefore locked: Counting shows no lock and Comparing
        // does, matching the rule in ListChapterAdapter.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { activity.unit(it).visibilityOf(R.id.imgLock) })

        // Nothing is queued, so this start is expected to show the list the first start cached.
        val again = startGrade(answer = null)
        assertEquals("Comparing", again.unit(1).findViewById<TextView>(R.id.tvUnitName).text)
        again.findViewById<View>(R.id.imgBack).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun chapterListFailuresAreReported() {
        // A status 0 answer shows the server's message as a toast.
        startGrade(answer = """{"status":0,"message":"Unknown grade"}""")
        assertEquals("Unknown grade", toast())

        // Queue order matters: the first request gets the 500 and the retry gets the unparsable
        // body.
        server.enqueue(MockResponse().setResponseCode(500))
        val activity = startGrade(answer = "not json")
        // Retry on the first error dialog fetches again and fails again; Close on the second
        // dialog finishes the activity.
        for (button in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
        }
        assertEquals(3, server.requestCount)
        assertTrue(activity.isFinishing)

        goOffline()
        startGrade(answer = null)
        assertEquals(noInternet, toast())
    }

    @Test
    fun infoOpensTheIntroPage() {
        // With a url passed, the info button opens IntroActivity with the same title and url.
        val activity = startGrade("https://intro.example/1")
        activity.findViewById<View>(R.id.imgInfo).performClick()
        // Robolectric only records the started intent, so the intro activity is built from that
        // intent here.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, activity.opened()).setup().get()
        assertEquals("Grade 1", intro.findViewById<TextView>(R.id.tvTitleHeader).text)
        assertEquals("https://intro.example/1", shadowOf(intro.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        intro.findViewById<View>(R.id.imgBack).performClick()
        assertTrue(intro.isFinishing)
    }

    @Test
    fun freeUnitsOpenAndOthersOnlyWhenUnlocked() {
        val activity = startGrade()
        // Unit 0 is free, so it opens while the grade is locked. It passes the unit, the grade id,
        // the chapter id 11 as unit id, and lock true.
        activity.unit(0).performClick()
        val extras = activity.opened().getBundleExtra("INTENT_BUNDLE_EXTRA")!!
        assertEquals("Counting", (extras.getSerializable("INTENT_UNIT_DETAIL") as ListUnit).name)
        assertEquals("1 11 true", "${extras.getInt("INTENT_GRADE_ID")} ${extras.getInt("INTENT_UNIT_ID")} ${extras.getBoolean("INTENT_LOCK")}")
        // Restarting the grade screen must not start another activity.
        running[0].stop().start()
        assertNull(activity.opened())

        // Records a purchase of grade 1 under the key DataManager.isLock reads, which unlocks
        // every unit.
        context.getSharedPreferences(DataManager.PREF_PURCHASE, 0).edit().putBoolean("1", true).commit()
        val unlocked = startGrade(answer = null)
        unlocked.unit(1).performClick()
        val intent = unlocked.opened()
        assertEquals(UnitDetailsActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.getBundleExtra("INTENT_BUNDLE_EXTRA")!!.getBoolean("INTENT_LOCK"))
        goOffline()
        unlocked.unit(1).performClick()
        assertEquals(noInternet, toast())
    }

    @Test
    fun lockedUnitOpensThePromotionForm() {
        val activity = startGrade()
        // Taps the locked unit to open the form, fills every field with v, queues the answer and
        // presses the button. It then checks that the form closed and which toast appeared, if
        // any.
        fun send(button: Int, answer: String?, expectedToast: String?) {
            activity.unit(1).performClick()
            val form = ShadowDialog.getLatestDialog()
            for (id in listOf(R.id.edtFullName, R.id.edtPhoneNumber, R.id.edtAddress)) form.findViewById<EditText>(id).setText("v")
            answer?.let { server.enqueue(MockResponse().setBody(it)) }
            form.findViewById<View>(button).performClick()
            assertFalse(form.isShowing)
            assertEquals(expectedToast, toast())
        }
        send(R.id.btnClose, null, null)
        send(R.id.btnSend, """{"status":1}""", context.getString(R.string.send_success))
        // The first recorded request is the chapter fetch; the second is the form post,
        // form-encoded with the token first.
        server.takeRequest()
        assertEquals("$token&fullName=v&phoneNumber=v&address=v", server.takeRequest().body.readUtf8())
        // A status 0 answer and an unparsable answer both still close the form, showing the
        // message or the generic failure text.
        send(R.id.btnSend, """{"status":0,"message":"Missing: address"}""", "Missing: address")
        send(R.id.btnSend, "not json", context.getString(R.string.send_fail))
    }

    // Three details, one of each type. The exercises are A and B with exerciseType 0 and C with 1,
    // and B has an empty summary. There is one linked game, and two videos, the second without a
    // link.
    private fun startUnit() = start(
        UnitDetailsActivity::class.java, "INTENT_UNIT_DETAIL" to ListUnit("Counting", 1, listOf(
            Detail(7, "Exercises", 0, listOf(ListTask("A", "a", 0, link = "x:1"), ListTask("B", "", 0), ListTask("C", "c", 1))),
            Detail(8, "Games", 1, listOf(ListTask(link = "x:game"))),
            Detail(9, "Videos", 2, suggestVideo = listOf(SuggestVideo(link = "x:v0"), SuggestVideo()))
        ))
    )

    private fun UnitDetailsActivity.page(position: Int): RecyclerView {
        idle()
        return (vpContainer.adapter as UnitDetailsPagerAdapter).getCurrentFragment(position)!!.view as RecyclerView
    }

    @Test
    fun unitDetailsHaveATabAndPagePerDetail() {
        val activity = startUnit()
        assertEquals("Counting", activity.tvTitleHeader.text)
        assertEquals(3, activity.vpContainer.adapter!!.count)
        assertEquals("Games", (activity.rcvTab.getChildAt(1) as TextView).text)
        assertEquals(7, activity.detailId)
        activity.rcvTab.getChildAt(1).performClick()
        assertEquals(1, activity.vpContainer.currentItem)
        assertEquals(8, activity.detailId)
        activity.imgBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exercisesShowAHeaderPerRunOfOneType() {
        val activity = startUnit()
        val rows = activity.page(0)
        // A header shows where a run of equal exerciseType starts: A starts a run, B continues it,
        // C starts a new one. B's empty summary hides its description.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), (0..2).map { rows.getChildAt(it).visibilityOf(R.id.tvTitleHeader) })
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { rows.getChildAt(it).visibilityOf(R.id.tvDescription) })
        // Rebinding row 1 alone must give the same result, so the header rule cannot depend on
        // earlier binds.
        rows.adapter!!.notifyItemChanged(1)
        idle()
        assertEquals(View.GONE, rows.getChildAt(1).visibilityOf(R.id.tvTitleHeader))
        rows.getChildAt(0).findViewById<View>(R.id.lnItem).performClick()
        assertEquals("x:1", activity.opened().dataString)
    }

    @Test
    fun gameCardIsHalfAsTallAsWide() {
        val activity = startUnit()
        val game = activity.page(1).getChildAt(0)
        idle()
        val card = game.findViewById<View>(R.id.mcvAvatar)
        // Checked after idle so that layout has run: the card is half as tall as it is wide.
        assertEquals(card.width / 2, card.height)
        assertTrue(card.height > 0)
        game.performClick()
        assertEquals("x:game", activity.opened().dataString)
    }

    @Test
    fun tappedVideoOpensAndLeavesTheList() {
        val activity = startUnit()
        val videos = activity.page(2)
        videos.getChildAt(0).performClick()
        assertEquals("x:v0", activity.opened().dataString)
        idle()
        // The tapped video's row is hidden and the other row stays; its height is the 16:9 value
        // the fragment computes from the width.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { videos.getChildAt(it).visibility })
        assertEquals(videos.width * 9 / 16, videos.getChildAt(1).height)
    }
}

/**
 * The README's start: the launcher activity with a grade (-Dgrade.id, -Dgrade.title, -Dgrade.url).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra(
            "INTENT_BUNDLE_EXTRA", bundleOf(
                "INTENT_TITLE_GRADE" to System.getProperty("grade.title", "Grade 1"),
                "INTENT_GRADE_ID" to Integer.getInteger("grade.id", 1),
                "INTENT_URL" to System.getProperty("grade.url", "https://media.example/intro/1")
            )
        )
        val activity = Robolectric.buildActivity(ListChapterActivity::class.java, intent).setup().get()
        // Thirty rounds of 100 ms give a real server about three seconds, and each round drains
        // the main looper so responses get handled.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val screen = StringBuilder()
        show(activity.window.decorView, screen)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show(it.window!!.decorView, screen.append("\nDialog:")) }
        println(screen.append("\nToast: ${ShadowToast.getTextOfLatestToast()}"))
    }

    /**
     * Walks the view tree depth first. It writes each visible TextView's text on its own line and
     * each visible ImageView's id name in brackets; a hidden view skips its whole subtree.
     */
    private fun show(view: View, screen: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) screen.append("\n${view.text}")
        if (view is ImageView && view.id != View.NO_ID) screen.append(" [${view.resources.getResourceEntryName(view.id)}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), screen)
    }
}
