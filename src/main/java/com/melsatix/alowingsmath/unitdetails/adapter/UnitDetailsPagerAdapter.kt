/*
 * ViewPager adapter that holds one UnitDetailsFragment per Detail, appended in list order by
 * addFragment; with this behavior only the page on screen is resumed.
 */
package com.melsatix.alowingsmath.unitdetails.adapter

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.melsatix.alowingsmath.base.BaseFragment
import com.melsatix.alowingsmath.unitdetails.fragment.UnitDetailsFragment
import com.melsatix.alowingsmath.unitdetails.model.Detail

class UnitDetailsPagerAdapter(context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<BaseFragment>()

    /**
     * A null list adds nothing but still notifies, and a second call appends rather than replaces.
     */
    fun addFragment(details: List<Detail>?) {
        details?.forEach { fragments.add(UnitDetailsFragment.newInstance(it)) }
        notifyDataSetChanged()
    }

    /**
     * Returns null for an out-of-range position instead of throwing like getItem.
     */
    fun getCurrentFragment(position: Int): BaseFragment? = fragments.getOrNull(position)

    override fun getItem(position: Int): BaseFragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
