package com.syvetor.step.utils

/** The step module's user-group test settings: the live wallpapers' picture addresses (null = built-in ones). */
class UserGroupTestManager private constructor() {
    val defaultWallpaper: String? = null
    val secondDefaultWallpaper: String? = null

    companion object {
        /**
         * Created on the first getInstance() call; every later call returns that same instance.
         */
        private val holder: UserGroupTestManager by lazy { UserGroupTestManager() }

        fun getInstance(): UserGroupTestManager = holder
    }
}
