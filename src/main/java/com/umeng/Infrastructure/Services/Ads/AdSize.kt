package com.umeng.Infrastructure.Services.Ads

/**
 * An ad's size in px; pos is "top"/"bottom" for banners and "left"/"right" for floating ads, x and
 * y are percents of the screen.
 */
class AdSize(var width: Int, var height: Int) {
    var pos: String = ""
    var x: Int = 0
    var y: Int = 0
}
