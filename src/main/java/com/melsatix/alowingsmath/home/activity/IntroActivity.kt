/*
 * Shows a grade's intro page: it reads the title and URL from the Bundle that
 * BaseActivity.startActivity puts under its extra key, loads the URL into the WebView, and goes
 * back when the back image is tapped.
 */
package com.melsatix.alowingsmath.home.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.melsatix.alowingsmath.R
import com.melsatix.alowingsmath.base.BaseActivity

class IntroActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        val bundle = intent.getBundleExtra("INTENT_BUNDLE_EXTRA")
        findViewById<TextView>(R.id.tvTitleHeader).text = bundle?.getString("INTENT_TITLE_GRADE")
        findViewById<WebView>(R.id.webView).loadUrl(bundle?.getString("INTENT_URL") ?: "")
        findViewById<View>(R.id.imgBack).setOnClickListener { onBackPressed() }
    }
}
