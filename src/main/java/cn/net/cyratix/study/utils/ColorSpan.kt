/*
 * Colours part of a string. Both ends are clamped to the text, and range.last is treated as the
 * exclusive end, so 0..3 colours characters 0 to 2.
 */
package cn.net.cyratix.study.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

fun String.toColorSpan(range: IntRange, color: Int): CharSequence {
    val span = SpannableString(this)
    val start = range.first.coerceIn(0, length)
    val end = range.last.coerceIn(start, length)
    span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return span
}
