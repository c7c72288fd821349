/*
 * Carries no data at all, so only its type distinguishes one instance from another.
 */
package cn.net.cyratix.study.event

class ThemeModelEvent()
