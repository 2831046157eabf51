// Stand-in for the view accessors that the kotlin-android-extensions compiler plugin generated
// for layout activity_unit_details; that plugin no longer runs in Kotlin 1.8 and later.
package kotlinx.android.synthetic.main.activity_unit_details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.melsatix.alowingsmath.R

val Activity.tvTitleHeader: TextView get() = findViewById(R.id.tvTitleHeader)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.rcvTab: RecyclerView get() = findViewById(R.id.rcvTab)
val Activity.vpContainer: ViewPager get() = findViewById(R.id.vpContainer)
