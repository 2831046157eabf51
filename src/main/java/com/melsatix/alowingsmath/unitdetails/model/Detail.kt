package com.melsatix.alowingsmath.unitdetails.model

import java.io.Serializable

/**
 * One tab of a unit. type: 1 games (listTask), 2 videos (suggestVideo), any other exercises (listTask).
 */
data class Detail(
    var id: Int? = null,
    var name: String? = null,
    var type: Int? = null,
    var listTask: List<ListTask>? = null,
    var suggestVideo: List<SuggestVideo>? = null
) : Serializable

data class ListTask(
    var name: String? = null,
    var shortSummary: String? = null,
    var exerciseType: Int? = null,
    var imageFile: String? = null,
    var link: String? = null
) : Serializable

data class SuggestVideo(var imageFile: String? = null, var link: String? = null) : Serializable
