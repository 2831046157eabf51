/*
 * Lists chapters, and each chapter row holds that chapter's units as nested rows that are rebuilt
 * on every bind. A unit tap is posted on the default EventBus as a UnitData holding the chapter
 * and unit positions, and the subscriber decides what opens.
 */
package com.melsatix.alowingsmath.listchapter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.listchapter.model.ListChapterData
import com.melsatix.alowingsmath.listchapter.model.UnitData

import org.greenrobot.eventbus.EventBus

class ListChapterAdapter(
    private var context: Context,
    private var listChapter: List<ListChapterData>,
    private val isLock: Boolean
) : RecyclerView.Adapter<ListChapterAdapter.ChapterHolder>() {
    class ChapterHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterHolder {
        return ChapterHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false))
    }

    override fun onBindViewHolder(holder: ChapterHolder, position: Int) {
        val chapter = listChapter[position]
        holder.itemView.findViewById<TextView>(R.id.tvChapterName).text = chapter.name
        val lnUnits = holder.itemView.findViewById<ViewGroup>(R.id.lnUnits)
        // Rows are recycled, so the units of whichever chapter was bound here before are removed
        // first.
        lnUnits.removeAllViews()
        chapter.listUnit?.forEachIndexed { posUnit, unit ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_unit, lnUnits, false)
            row.findViewById<TextView>(R.id.tvUnitName).text = unit.name
            // The lock shows only in a locked grade and only on units whose isFree is not 1, so a
            // null isFree counts as not free.
            row.findViewById<View>(R.id.imgLock).visibility =
                if (isLock && unit.isFree != 1) View.VISIBLE else View.GONE
            // Only positions are posted, so the subscriber has to look the unit up in the same
            // chapter list.
            row.setOnClickListener { EventBus.getDefault().post(UnitData(position, posUnit)) }
            lnUnits.addView(row)
        }
    }

    override fun getItemCount(): Int = listChapter.size
}
