/*
 * Lists SuggestVideo thumbnails at a fixed size given to the constructor, loading each trimmed
 * imageFile name with Glide. The item at positionVideo is hidden by making it GONE with zero width
 * and height, so it takes no space in the list. setPositionVideo changes which item that is and
 * rebinds every row. Clicks pass the bound position to the listener set through
 * setOnVideoClickListener.
 */
package com.melsatix.alowingsmath.unitdetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.interfaces.IItemClickListener
import com.melsatix.alowingsmath.unitdetails.holder.ListRelatedVideoHolder
import com.melsatix.alowingsmath.unitdetails.model.SuggestVideo

class ListRelatedVideoAdapter(
    private var context: Context,
    private var relatedVideos: List<SuggestVideo>?,
    private val widthItem: Int,
    private val heightItem: Int
) : RecyclerView.Adapter<ListRelatedVideoHolder>() {
    private var iItemClickListener: IItemClickListener? = null
    /**
     * NO_POSITION matches no item, so every item is shown.
     */
    private var positionVideo = RecyclerView.NO_POSITION

    /**
     * notifyDataSetChanged makes already bound rows run onBindViewHolder again, so the old hidden
     * item reappears and the new one hides. For example, going from 2 to 0 shows the third row and
     * hides the first.
     */
    fun setPositionVideo(positionVideo: Int) {
        this.positionVideo = positionVideo
        notifyDataSetChanged()
    }

    fun setOnVideoClickListener(iItemClickListener: IItemClickListener?) {
        this.iItemClickListener = iItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRelatedVideoHolder {
        return ListRelatedVideoHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_list_related_video,
                    parent,
                    false
                )
        )
    }

    /**
     * Holders are recycled, so both branches set visibility and size; a holder that was hidden
     * gets widthItem by heightItem back when it shows another video.
     */
    override fun onBindViewHolder(holder: ListRelatedVideoHolder, position: Int) {
        // The cast succeeds only when mcvVideo's layout params are RecyclerView.LayoutParams.
        val lp = holder.mcvVideo.layoutParams as RecyclerView.LayoutParams
        if (positionVideo != position) {
            holder.itemView.visibility = View.VISIBLE
            lp.width = widthItem
            lp.height = heightItem
        } else {
            holder.itemView.visibility = View.GONE
            lp.width = 0
            lp.height = 0
        }
        // Assigning the params back makes the view lay out again with the new size.
        holder.mcvVideo.layoutParams = lp

        val item = relatedVideos!![position]

        // Set Image
        Glide.with(context).load("https://media.example/" + item.imageFile?.trim()).into(holder.imgVideo)

        holder.itemView.setOnClickListener {
            iItemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return relatedVideos?.size ?: 0
    }
}
