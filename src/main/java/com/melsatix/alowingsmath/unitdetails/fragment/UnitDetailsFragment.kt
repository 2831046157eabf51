/*
 * Builds each page as a bare RecyclerView whose adapter depends on Detail.type. Taps open the
 * tapped item's link through an ACTION_VIEW intent, using a listener made by openOnClick. The
 * video list also gets a follow-up step that passes the tapped position to setPositionVideo.
 * onCreateView needs the Detail that newInstance stores in the arguments.
 */
package com.melsatix.alowingsmath.unitdetails.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.base.BaseFragment
import com.melsatix.alowingsmath.interfaces.IItemClickListener
import com.melsatix.alowingsmath.unitdetails.adapter.ListExerciseAdapter
import com.melsatix.alowingsmath.unitdetails.adapter.ListGameAdapter
import com.melsatix.alowingsmath.unitdetails.adapter.ListRelatedVideoAdapter
import com.melsatix.alowingsmath.unitdetails.model.Detail

/**
 * A unit's page: the detail's exercises, games or videos; a tap opens the item's link.
 */
class UnitDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment was created without arguments.
        val detail = requireArguments().getSerializable("DETAIL") as Detail
        val context = requireContext()
        // Links are collected in listTask order, so a position from the game or exercise adapter
        // indexes the matching task's link.
        val links = detail.listTask?.map { it.link }
        val width = resources.displayMetrics.widthPixels
        val rcvList = RecyclerView(context)
        rcvList.layoutManager = LinearLayoutManager(context)
        rcvList.adapter = when (detail.type) {
            1 -> ListGameAdapter(context, detail.listTask).apply { setOnGameClickListener(openOnClick(links)) }
            // Passes the screen width and a 16:9 height; for example, 1080 px wide gives 1080 * 9
            // / 16 = 607 px after integer division.
            2 -> ListRelatedVideoAdapter(context, detail.suggestVideo, width, width * 9 / 16).apply {
                setOnVideoClickListener(openOnClick(detail.suggestVideo?.map { it.link }) { setPositionVideo(it) })
            }
            else -> ListExerciseAdapter(context, detail.listTask).apply { setOnExerciseClickListener(openOnClick(links)) }
        }
        return rcvList
    }

    /**
     * The listener opens the link first and then runs then with the same position; by default,
     * then does nothing.
     */
    private fun openOnClick(links: List<String?>?, then: (Int) -> Unit = {}) = object : IItemClickListener {
        override fun onItemClick(position: Int) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(links!![position])))
            then(position)
        }
    }

    companion object {
        fun newInstance(detail: Detail) = UnitDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable("DETAIL", detail) }
        }
    }
}
