/*
 * Small helpers: a connectivity check, an MD5 hex digest and a short toast.
 */
package com.melsatix.alowingsmath.utils

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

import java.security.MessageDigest

object Util {
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, and null compares false, so the device counts as offline.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun md5(text: String): String {
        // Each byte becomes two lowercase hex digits, giving 32 characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    fun showShortToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
