// Stand-in for the accessors that the retired kotlin-android-extensions plugin made for this layout.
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
