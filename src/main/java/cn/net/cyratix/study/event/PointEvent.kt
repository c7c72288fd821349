/*
 * Holds one mutable Boolean flag, changed, which is supplied by the constructor.
 */
package cn.net.cyratix.study.event

class PointEvent(var changed: Boolean)
