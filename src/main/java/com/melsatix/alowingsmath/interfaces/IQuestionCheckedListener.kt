/*
 * Declares a callback that receives the position of a checked question.
 */
package com.melsatix.alowingsmath.interfaces

interface IQuestionCheckedListener {
    fun onChecked(position: Int)
}
