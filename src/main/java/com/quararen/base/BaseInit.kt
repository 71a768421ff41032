/*
 * Holds the Application set in App.onCreate; reading it earlier throws.
 */
package com.quararen.base

import android.app.Application

object BaseInit {
    lateinit var application: Application
}
