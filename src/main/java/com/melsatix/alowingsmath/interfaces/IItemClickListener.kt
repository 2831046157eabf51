/*
 * Declares a callback that receives the position of a clicked item.
 */
package com.melsatix.alowingsmath.interfaces

interface IItemClickListener {
    fun onItemClick(position: Int)
}
