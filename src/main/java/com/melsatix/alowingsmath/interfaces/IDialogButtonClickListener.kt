/*
 * Declares OK and cancel callbacks for a dialog's two buttons.
 */
package com.melsatix.alowingsmath.interfaces

interface IDialogButtonClickListener {
    fun onOkClick()
    fun onCancelClick()
}
