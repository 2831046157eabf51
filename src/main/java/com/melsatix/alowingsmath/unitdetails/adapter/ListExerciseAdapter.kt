/*
 * Binds a list of ListTask rows, giving each a header text and icon chosen by exerciseType: 0 and
 * 1 have their own, and every other value, including null, shares a third. A row's header is shown
 * only when its type differs from the row above, so a run of same-type rows reads as one group.
 * Clicks on a row report its position to the listener set through setOnExerciseClickListener. A
 * null list gives zero rows.
 */
package com.melsatix.alowingsmath.unitdetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.interfaces.IItemClickListener
import com.melsatix.alowingsmath.unitdetails.holder.ListExerciseHolder
import com.melsatix.alowingsmath.unitdetails.model.ListTask

class ListExerciseAdapter(
    private var context: Context,
    private var listTasks: List<ListTask>?
) : RecyclerView.Adapter<ListExerciseHolder>() {
    private var iItemClickListener: IItemClickListener? = null
    /**
     * The type of the row above; -1 for the first row.
     */
    private var previousExerciseType: Int = -1

    fun setOnExerciseClickListener(iItemClickListener: IItemClickListener?) {
        this.iItemClickListener = iItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListExerciseHolder {
        return ListExerciseHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_list_exercise,
                    parent,
                    false
                )
        )
    }

    override fun onBindViewHolder(holder: ListExerciseHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding only happens when the list is
        // non-null.
        val item = listTasks!![position]

        // A null exerciseType falls into the else branch.
        when (item.exerciseType) {
            0 -> {
                holder.tvTitleHeader.text = context.resources.getString(R.string.exercise_0)
                holder.imgExercise.setImageResource(R.mipmap.ic_math_cc)
            }
            1 -> {
                holder.tvTitleHeader.text = context.resources.getString(R.string.exercise_1)
                holder.imgExercise.setImageResource(R.mipmap.ic_math_mr)
            }
            else -> {
                holder.tvTitleHeader.text = context.resources.getString(R.string.exercise_2)
                holder.imgExercise.setImageResource(R.mipmap.ic_math_nc)
            }
        }

        // The header is hidden when the row above has the same type (a null type there counts as
        // -1), so a run of same-type rows shows one header.
        previousExerciseType = if (position > 0) listTasks!![position - 1].exerciseType ?: -1 else -1
        // Example: types 0, 0, 1 give headers visible, hidden, visible. Two rows in a row with a
        // null type both show the header, because the row above becomes -1 and is compared with
        // null.
        if (previousExerciseType == item.exerciseType) {
            holder.tvTitleHeader.visibility = View.GONE
        } else {
            holder.tvTitleHeader.visibility = View.VISIBLE
        }

        // The description is hidden when the summary is null or empty, and shown otherwise,
        // because recycled holders keep the visibility of their last row.
        if (item.shortSummary.isNullOrEmpty()) {
            holder.tvDescription.visibility = View.GONE
        } else {
            holder.tvDescription.visibility = View.VISIBLE
        }

        holder.tvTitle.text = item.name
        holder.tvDescription.text = item.shortSummary

        holder.lnItem.setOnClickListener {
            // The position is captured when the row is bound and passed unchanged to the listener.
            iItemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listTasks?.size ?: 0
    }
}
