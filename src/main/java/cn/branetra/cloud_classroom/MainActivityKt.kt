/*
 * Declares one top-level string, reachable from Java through the MainActivityKt class.
 */
@file:JvmName("MainActivityKt")

package cn.branetra.cloud_classroom

/**
 * Reading it before any assignment throws UninitializedPropertyAccessException.
 */
lateinit var testString: String
