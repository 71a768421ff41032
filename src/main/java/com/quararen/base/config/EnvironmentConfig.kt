/*
 * Process-wide singleton of the environment settings.
 */
package com.quararen.base.config

class EnvironmentConfig private constructor() {

    /**
     * apiUrl is mutable, and Http.get reads it on every call, so a change applies from the next
     * request.
     */
    class Config(val imBigGroupID: String, var apiUrl: String)

    /** The API address is a setting: the system property api.url, else this machine. */
    private val current = Config("big_group", System.getProperty("api.url", "http://127.0.0.1:8080"))

    fun currentConfig() = current

    companion object {
        private val instance = EnvironmentConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
