/*
 * Declares a callback for a promotion sign-up form's values and its closing.
 */
package com.melsatix.alowingsmath.interfaces

interface IRegisterPromotionListener {
    fun onClick(fullName: String, phoneNumber: String, address: String)
    fun onCloseDialog()
}
