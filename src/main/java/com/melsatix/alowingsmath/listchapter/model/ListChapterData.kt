/*
 * Chapter and unit models parsed from the API and cached as JSON; UnitData carries a tapped unit's
 * chapter and unit positions.
 */
package com.melsatix.alowingsmath.listchapter.model

import com.melsatix.alowingsmath.unitdetails.model.Detail
import java.io.Serializable

data class ListChapterData(var id: Int? = null, var name: String? = null, var listUnit: List<ListUnit>? = null) : Serializable

data class ListUnit(var name: String? = null, var isFree: Int? = null, var details: List<Detail>? = null) : Serializable

data class UnitData(val posChapter: Int, val posUnit: Int)
