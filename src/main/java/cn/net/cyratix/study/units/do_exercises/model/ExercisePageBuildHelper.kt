package cn.net.cyratix.study.units.do_exercises.model

import android.net.Uri
import cn.net.dratelix.pdu.api.Api

class ExercisePageBuildHelper {
    companion object {
        /** Makes site-relative image sources (src="/...") absolute on the API's host. */
        fun buildUrl(html: String?): String {
            val base = Uri.parse(Api.baseUrl())
            return (html ?: "").replace(Regex("(src=[\"'])/(?!/)"), "$1${base.scheme}://${base.encodedAuthority}/")
        }
    }
}
