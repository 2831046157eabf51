/*
 * Reads a unit and its ids from the intent's bundle extra, shows the unit name as the header
 * title, and pairs a horizontal tab list with a pager of fragments, both built from the unit's
 * details. Tab clicks are the only thing that moves currentPosition; each click then recomputes
 * detailId and currentFragment from it and jumps the pager there. getUnitDetail reads details at
 * currentPosition, so currentPosition must be updated before it is called. If the bundle or unit
 * is absent, no tabs or pages are set up and the public fields keep their defaults.
 */
package com.melsatix.alowingsmath.unitdetails.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.base.BaseActivity
import com.melsatix.alowingsmath.base.BaseFragment
import com.melsatix.alowingsmath.interfaces.ITabClickListener
import com.melsatix.alowingsmath.listchapter.model.ListUnit
import com.melsatix.alowingsmath.unitdetails.adapter.UnitDetailsPagerAdapter
import com.melsatix.alowingsmath.unitdetails.adapter.UnitTabAdapter
import com.melsatix.alowingsmath.unitdetails.model.Detail

import kotlinx.android.synthetic.main.activity_unit_details.*

class UnitDetailsActivity : BaseActivity() {
    private var unitTabAdapter: UnitTabAdapter? = null
    private var unitDetailsPagerAdapter: UnitDetailsPagerAdapter? = null
    private var currentPosition: Int = 0
    private var currentFragment: BaseFragment? = null
    private var unitDetails: ListUnit? = null

    var categoryId = 0
    var unitId = 0
    var detailId = 0
    var isLock = true
    var isFree = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_details)

        // With no bundle extra the block is skipped, leaving unitDetails null, isLock true and the
        // ids 0. With a bundle, the cast is non-nullable, so the bundle is expected to hold a
        // ListUnit under that key.
        intent.getBundleExtra("INTENT_BUNDLE_EXTRA")?.apply {
            unitDetails = getSerializable("INTENT_UNIT_DETAIL") as ListUnit
            categoryId = getInt("INTENT_GRADE_ID")
            unitId = getInt("INTENT_UNIT_ID")
            isLock = getBoolean("INTENT_LOCK", true)
            // Falls back to 0 when the unit or its isFree is null.
            isFree = unitDetails?.isFree ?: 0
        }

        // Both calls read unitDetails, so they must run after the bundle has been read.
        initUI()
        initTab()
    }

    private fun initUI() {
        tvTitleHeader.text = unitDetails?.name
        imgBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initTab() {
        if (unitDetails != null) {
            // At start currentPosition is 0, so detailId is the first detail's id, or 0 when the
            // list is null or empty.
            detailId = getUnitDetail()?.id ?: 0

            // RecyclerView
            unitTabAdapter = UnitTabAdapter(this, unitDetails?.details)
            val layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            rcvTab.layoutManager = layoutManager
            rcvTab.adapter = unitTabAdapter

            // Setup ViewPager
            unitDetailsPagerAdapter = UnitDetailsPagerAdapter(
                this,
                supportFragmentManager
            )
            unitDetailsPagerAdapter?.addFragment(unitDetails?.details)
            // The pager keeps up to 10 pages on each side of the current one alive.
            vpContainer.offscreenPageLimit = 10
            vpContainer.adapter = unitDetailsPagerAdapter
            // Starts as the fragment for position 0, matching the pager's first page.
            currentFragment =
                unitDetailsPagerAdapter?.getCurrentFragment(currentPosition)

            // Handle click
            unitTabAdapter?.setOnTabClickListener(object :
                ITabClickListener {
                override fun onTabClick(position: Int) {
                    // Must be set before getUnitDetail runs, since that method indexes by
                    // currentPosition.
                    currentPosition = position

                    detailId = getUnitDetail()?.id ?: 0

                    currentFragment =
                        unitDetailsPagerAdapter?.getCurrentFragment(position)
                    // Passing false switches pages without the smooth-scroll animation.
                    vpContainer.setCurrentItem(position, false)
                }

            })
        }
    }

    // Returns null for a null or empty detail list; otherwise the detail at currentPosition, for
    // example the third detail when currentPosition is 2.
    fun getUnitDetail(): Detail? {
        if (unitDetails?.details?.isNotEmpty() == true) {
            return unitDetails?.details?.get(currentPosition)
        }
        return null
    }
}
