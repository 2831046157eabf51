/*
 * Base activity with a non-cancelable progress dialog built on first use, and a startActivity
 * overload that passes a Bundle under the extra key IntroActivity reads.
 */
package com.melsatix.alowingsmath.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {
    private val loadingDialog by lazy {
        Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
        }
    }

    fun showLoading() = loadingDialog.show()

    fun hideLoading() = loadingDialog.dismiss()

    fun startActivity(cls: Class<*>, bundle: Bundle) {
        startActivity(Intent(this, cls).putExtra("INTENT_BUNDLE_EXTRA", bundle))
    }
}
