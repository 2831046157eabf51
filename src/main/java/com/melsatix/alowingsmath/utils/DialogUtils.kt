/*
 * Builds the two dialogs the screens show: a non-cancelable data error alert with retry and close
 * buttons, and the promotion form. Both are shown before they are returned, so the caller holds a
 * visible dialog it can dismiss later.
 */
package com.melsatix.alowingsmath.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.interfaces.IRegisterPromotionListener

object DialogUtils {
    fun showDialogGetDataError(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onClose: DialogInterface.OnClickListener
    ): Dialog = AlertDialog.Builder(context)
        .setMessage(R.string.get_data_error)
        .setCancelable(false)
        .setPositiveButton(R.string.retry, onRetry)
        .setNegativeButton(R.string.close, onClose)
        .show()

    /**
     * Send leaves the form open: the caller dismisses it.
     */
    fun showRegisterPromotionDialog(context: Context, listener: IRegisterPromotionListener): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_register_promotion)
        // Reads a field's text only when called, so Send passes what is typed at the moment of the
        // tap.
        val text = { id: Int -> dialog.findViewById<EditText>(id).text.toString() }
        dialog.findViewById<View>(R.id.btnSend).setOnClickListener {
            listener.onClick(text(R.id.edtFullName), text(R.id.edtPhoneNumber), text(R.id.edtAddress))
        }
        dialog.findViewById<View>(R.id.btnClose).setOnClickListener {
            // Dismisses before notifying, so the listener sees the form already closed.
            dialog.dismiss()
            listener.onCloseDialog()
        }
        dialog.show()
        return dialog
    }
}
