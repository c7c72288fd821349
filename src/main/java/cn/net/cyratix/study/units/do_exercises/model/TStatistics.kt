/*
 * Holds right, error and rate as nullable strings, all unset by default.
 */
package cn.net.cyratix.study.units.do_exercises.model

class TStatistics {
    var right: String? = null
    var error: String? = null
    var rate: String? = null
}
