package com.umeng.Scenes.Home.Ui.Floatings

import android.view.Gravity
import android.view.View

/**
 * What floats and where: the view at width x height px, x px from the left or right edge
 * (alignment Gravity.LEFT or RIGHT) and y px from the top; clickListener, when given, is set on
 * the view.
 */
class FloatingButtonConfiguration(
    val view: View?,
    val width: Int,
    val height: Int,
    val alignment: Int,
    val x: Int,
    val y: Int,
    val clickListener: View.OnClickListener?
) {
    constructor(view: View?, width: Int, height: Int, x: Int, y: Int, clickListener: View.OnClickListener?) :
        this(view, width, height, Gravity.LEFT, x, y, clickListener)
}
