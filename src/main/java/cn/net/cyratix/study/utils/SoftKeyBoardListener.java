/*
 * Declares an empty class with no fields or methods.
 */
package cn.net.cyratix.study.utils;

public class SoftKeyBoardListener {
}
