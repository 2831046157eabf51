/*
 * Common Fragment type; UnitDetailsPagerAdapter stores its pages as this.
 */
package com.melsatix.alowingsmath.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
