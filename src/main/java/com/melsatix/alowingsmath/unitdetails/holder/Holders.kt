/*
 * View holders for the three unit-detail lists: exercises, games and videos. Each holder looks its
 * views up once, when it is created. The exercise holder keeps a header, an image, a title, a
 * description and the tappable row. The game and video holders each keep a card and the image
 * inside it.
 */
package com.melsatix.alowingsmath.unitdetails.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alowingsmath.R

class ListExerciseHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitleHeader: TextView = view.findViewById(R.id.tvTitleHeader)
    val imgExercise: ImageView = view.findViewById(R.id.imgExercise)
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    val tvDescription: TextView = view.findViewById(R.id.tvDescription)
    val lnItem: View = view.findViewById(R.id.lnItem)
}

class ListGameHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mcvAvatar: CardView = view.findViewById(R.id.mcvAvatar)
    val imgGame: ImageView = view.findViewById(R.id.imgGame)
}

class ListRelatedVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mcvVideo: CardView = view.findViewById(R.id.mcvVideo)
    val imgVideo: ImageView = view.findViewById(R.id.imgVideo)
}
