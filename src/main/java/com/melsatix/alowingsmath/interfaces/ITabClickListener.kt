/*
 * Declares a callback that receives the position of a clicked tab.
 */
package com.melsatix.alowingsmath.interfaces

interface ITabClickListener {
    fun onTabClick(position: Int)
}
