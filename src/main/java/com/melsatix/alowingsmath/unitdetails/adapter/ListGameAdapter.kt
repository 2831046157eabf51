/*
 * Shows ListTask images in a list, loading each item's trimmed imageFile name with Glide. Each
 * bind registers a layout listener on the avatar card that, once the card has been measured,
 * removes itself and sets the card's height to half its measured width, giving a 2:1 shape. Clicks
 * on a row pass its bound position to the listener set through setOnGameClickListener. A null list
 * gives zero rows.
 */
package com.melsatix.alowingsmath.unitdetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.interfaces.IItemClickListener
import com.melsatix.alowingsmath.unitdetails.holder.ListGameHolder
import com.melsatix.alowingsmath.unitdetails.model.ListTask

class ListGameAdapter(
    private var context: Context,
    private var listTasks: List<ListTask>?
) : RecyclerView.Adapter<ListGameHolder>() {
    private var iItemClickListener: IItemClickListener? = null

    fun setOnGameClickListener(iItemClickListener: IItemClickListener?) {
        this.iItemClickListener = iItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListGameHolder {
        return ListGameHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_list_game,
                    parent,
                    false
                )
        )
    }

    override fun onBindViewHolder(holder: ListGameHolder, position: Int) {
        val item = listTasks!![position]

        // Custom size
        holder.mcvAvatar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing first makes the listener run once; setting layoutParams below starts
                // another layout pass, which would otherwise call it again.
                holder.mcvAvatar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Integer division, for example a measured width of 600 gives a height of 300, and
                // 301 gives 150.
                val height = holder.mcvAvatar.measuredWidth / 2
                // The cast requires the card's parent to be a ConstraintLayout.
                val lp = holder.mcvAvatar.layoutParams as ConstraintLayout.LayoutParams
                lp.height = height

                holder.mcvAvatar.layoutParams = lp
            }

        })
        // Set Image
        Glide.with(context).load("https://media.example/" + item.imageFile?.trim()).into(holder.imgGame)

        holder.itemView.setOnClickListener {
            iItemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listTasks?.size ?: 0
    }
}
