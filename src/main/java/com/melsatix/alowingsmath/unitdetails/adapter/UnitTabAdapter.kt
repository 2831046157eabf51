/*
 * A row of tabs, one per Detail name, with the selected tab given a light blue background. A tap
 * records the selection, rebinds every tab so the old highlight is cleared, and then reports the
 * position to the ITabClickListener.
 */
package com.melsatix.alowingsmath.unitdetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.interfaces.ITabClickListener
import com.melsatix.alowingsmath.unitdetails.model.Detail

class UnitTabAdapter(
    private var context: Context,
    private var details: List<Detail>?
) : RecyclerView.Adapter<UnitTabAdapter.TabHolder>() {
    private var iTabClickListener: ITabClickListener? = null
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    private var selectedPosition = 0

    class TabHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setOnTabClickListener(iTabClickListener: ITabClickListener?) {
        this.iTabClickListener = iTabClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        return TabHolder(LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false))
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val tab = holder.itemView as TextView
        tab.text = details!![position].name
        // 0 clears a background left over when a recycled view was the selected tab.
        tab.setBackgroundResource(if (position == selectedPosition) android.R.color.holo_blue_light else 0)
        tab.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            iTabClickListener?.onTabClick(position)
        }
    }

    override fun getItemCount(): Int = details?.size ?: 0
}
