/*
 * Lists the chapters and units of one category, whose id, title and intro URL come from the intent
 * bundle. On create, chapters are read from SharePrefUtil when the stored version equals
 * DataManager's current version; otherwise they are fetched from the API through RxJava, then
 * cached along with that version. Unit taps arrive as EventBus UnitData events, which are received
 * only between onStart and onStop. The lock flag then decides whether a unit opens
 * UnitDetailsActivity or shows a promotion sign-up dialog. Every request's Disposable goes into
 * one CompositeDisposable, which is cleared in onDestroy.
 */
package com.melsatix.alowingsmath.listchapter.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.base.BaseActivity
import com.melsatix.alowingsmath.home.activity.IntroActivity
import com.melsatix.alowingsmath.interfaces.IRegisterPromotionListener
import com.melsatix.alowingsmath.listchapter.adapter.ListChapterAdapter
import com.melsatix.alowingsmath.listchapter.model.ListChapterData
import com.melsatix.alowingsmath.listchapter.model.ListUnit
import com.melsatix.alowingsmath.listchapter.model.UnitData
import com.melsatix.alowingsmath.services.ApiUtils
import com.melsatix.alowingsmath.unitdetails.activity.UnitDetailsActivity
import com.melsatix.alowingsmath.utils.DataManager
import com.melsatix.alowingsmath.utils.DialogUtils
import com.melsatix.alowingsmath.utils.SharePrefUtil
import com.melsatix.alowingsmath.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListChapterActivity : BaseActivity(), View.OnClickListener {
    /**
     * These lazy lookups run on first access, so they must not be touched before setContentView in
     * onCreate.
     */
    private val ivBack by lazy { findViewById<ImageView>(R.id.imgBack) }
    private val ivInfo by lazy { findViewById<ImageView>(R.id.imgInfo) }
    private val tvTitleHeader by lazy { findViewById<TextView>(R.id.tvTitleHeader) }
    private val rcvListChapter by lazy { findViewById<RecyclerView>(R.id.rcvListChapter) }

    private var listChapterAdapter: ListChapterAdapter? = null

    /**
     * These defaults stay when the bundle is missing; an empty introUrl hides the info button.
     */
    private var titleHeader = ""
    private var introUrl = ""
    private var categoryId = 0
    /**
     * onEvent indexes this list by chapter and unit position, so it must hold the list the adapter
     * shows.
     */
    private var listChapter: List<ListChapterData>? = ArrayList()
    private var dialogPromotion: Dialog? = null

    /**
     * This starts as true and is replaced in initListChapter; it is also forwarded to
     * UnitDetailsActivity.
     */
    private var isLock = true
    private val disposables = CompositeDisposable()

    private var sharePrefUtil: SharePrefUtil? = null

    /**
     * UnitData is not subscribed as sticky, so registering here redelivers no earlier tap.
     */
    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so unit taps are handled only while the activity is
        // visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Clearing disposes pending requests, so their callbacks do not run on a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_chapter)
        sharePrefUtil = SharePrefUtil(this)

        intent.getBundleExtra("INTENT_BUNDLE_EXTRA")?.let {
            titleHeader = it.getString("INTENT_TITLE_GRADE", "")
            categoryId = it.getInt("INTENT_GRADE_ID")
            introUrl = it.getString("INTENT_URL", "")
        }

        // The header and buttons are set up before loading, so they show even if the load fails or
        // the device is offline.
        initUI()
        getListChapterByCategoryId()
    }

    private fun initUI() {
        tvTitleHeader.text = titleHeader

        if (introUrl.isNotEmpty()) {
            ivInfo.visibility = View.VISIBLE
        } else {
            ivInfo.visibility = View.GONE
        }

        ivBack.setOnClickListener(this)
        ivInfo.setOnClickListener(this)
    }

    private fun getListChapterByCategoryId() {
        // The !! throws if DataManager.getInstance() or getVersion returns null.
        val version = DataManager.getInstance()?.getVersion(this, categoryId.toString())!!
        val savedVersion = sharePrefUtil?.getVersionByKey(categoryId.toString())
        // Use the cached chapters when the stored version matches the current one
        if (version.isNotEmpty() && version == savedVersion) {
            listChapter = sharePrefUtil?.getListChapter(categoryId.toString())
            initListChapter(listChapter!!)
        } else {
            // When offline with no matching cache, only a toast is shown and the list stays empty.
            if (Util.isOnline(this)) {
                showLoading()
                val token = Util.md5("YOUR_API_TOKEN")
                val listChapterRequest = ApiUtils.getAPIService()?.getListChapter(
                    token,
                    categoryId
                )
                // The request runs on the IO scheduler and its result is delivered on the main
                // thread, where views are updated.
                listChapterRequest!!.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            hideLoading()
                            // Only status 1 counts as success; any other response shows its
                            // message and leaves the cache untouched.
                            if (it != null && it.status == 1) {
                                listChapter = it.data
                                // The version is saved only together with a successful list, so
                                // the next open with the same version reads the cache.
                                sharePrefUtil?.saveVersionByKey(categoryId.toString(), version)
                                sharePrefUtil?.saveListChapter(categoryId.toString(), listChapter)
                                initListChapter(listChapter!!)
                            } else {
                                Util.showShortToast(this, it?.message.toString())
                            }
                        },
                        {
                            hideLoading()
                            // Retry calls this method again, rechecking the cache and the network;
                            // cancel closes the activity.
                            DialogUtils.showDialogGetDataError(
                                this,
                                { d, _ ->
                                    d?.dismiss()
                                    getListChapterByCategoryId()
                                },
                                { d, _ ->
                                    d?.dismiss()
                                    finish()
                                }
                            )
                        }
                    ).let { disposables.add(it) }
            } else Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }


    private fun initListChapter(listChapter: List<ListChapterData>) {
        // The lock state is read each time a list is shown, and stays locked when DataManager is
        // unavailable.
        isLock = DataManager.getInstance()?.isLock(this, categoryId) ?: true
        // A new adapter is built on each call and receives the lock flag.
        listChapterAdapter = ListChapterAdapter(this, listChapter, isLock)
        val linearLayoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
        rcvListChapter.layoutManager = linearLayoutManager
        rcvListChapter.adapter = listChapterAdapter
    }

    override fun onClick(v: View?) {
        // Only the back and info views have this activity set as their listener.
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
            R.id.imgInfo -> {
                // The intro screen is opened only when online, with the same three bundle keys
                // this activity reads.
                if (Util.isOnline(this)) {
                    startActivity(
                        IntroActivity::class.java, Bundle().apply {
                            putInt("INTENT_GRADE_ID", categoryId)
                            putString("INTENT_TITLE_GRADE", titleHeader)
                            putString("INTENT_URL", introUrl)
                        }
                    )
                } else Util.showShortToast(this, resources.getString(R.string.no_internet_connection))

            }
        }
    }

    private fun goToUnitDetails(unitDetail: ListUnit, unitId: Int) {
        if (Util.isOnline(this)) {
            // The chapter's id is passed as the unit id, and the current lock flag travels with
            // it.
            val bundle = Bundle().apply {
                putSerializable("INTENT_UNIT_DETAIL", unitDetail)
                putInt("INTENT_GRADE_ID", categoryId)
                putInt("INTENT_UNIT_ID", unitId)
                putBoolean("INTENT_LOCK", isLock)
            }
            startActivity(UnitDetailsActivity::class.java, bundle)
        } else {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

    private fun registerPromotion(fullName: String, phoneNumber: String, address: String) {
        if (Util.isOnline(this)) {
            showLoading()
            val token = Util.md5("YOUR_API_TOKEN")
            // The dialog is dismissed on success, on an error status and on failure, while offline
            // it stays open.
            ApiUtils.getAPIService()?.registerPromotion(token, fullName, phoneNumber, address)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    hideLoading()
                    if (it != null && it.status == 1) {
                        Util.showShortToast(this, resources.getString(R.string.send_success))
                        dialogPromotion?.dismiss()
                    } else {
                        Util.showShortToast(this, it?.message.toString())
                        dialogPromotion?.dismiss()
                    }
                }, {
                    hideLoading()
                    Util.showShortToast(this, resources.getString(R.string.send_fail))
                    dialogPromotion?.dismiss()
                })?.let { disposables.add(it) }
        } else Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
    }

    /**
     * MAIN mode delivers the event on the main thread, which this handler needs because it starts
     * activities and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnitData) {
        // posChapter picks the chapter and posUnit the unit within it; for example, posChapter 1
        // and posUnit 0 give the first unit of the second chapter.
        val unitDetail = listChapter!![event.posChapter].listUnit!![event.posUnit]
        val unitId = listChapter!![event.posChapter].id!!
        // Locked and isFree == 1 opens the unit, locked and not free shows the sign-up dialog, and
        // unlocked always opens it.
        if (isLock) {
            if (unitDetail.isFree == 1) {
                unitDetail.apply {
                    goToUnitDetails(this, unitId)
                }
            } else {
                // The dialog is kept in a field so registerPromotion can dismiss it; closing it
                // needs no extra work here.
                dialogPromotion = DialogUtils.showRegisterPromotionDialog(
                    this,
                    object : IRegisterPromotionListener {
                        override fun onClick(fullName: String, phoneNumber: String, address: String) {
                            registerPromotion(fullName, phoneNumber, address)
                        }

                        override fun onCloseDialog() {}
                    }
                )
            }
        } else {
            unitDetail.apply {
                goToUnitDetails(this, unitId)
            }
        }
    }

}
