/*
 * Runs API GETs: it joins the configured base URL and the path, adds the params as a query, and
 * enqueues the call on the shared client. It then parses the JSON body with Gson into the
 * requested type and delivers success or failure on the main thread.
 */
package com.quararen.base.net

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quararen.audioliving.network.header.ParamsContext
import com.quararen.base.config.EnvironmentConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/** The one HTTP client of the API calls; the Application class builds it with its interceptors. */
object Http {
    lateinit var client: OkHttpClient

    /** GETs the API path; the JSON answer, as a T, or the failure reaches its lambda on the main thread. */
    inline fun <reified T> get(path: String, params: Map<String, String>, noinline success: (T) -> Unit, noinline failure: (Exception) -> Unit) {
        get(path, params, object : TypeToken<T>() {}.type, success, failure)
    }

    fun <T> get(path: String, params: Map<String, String>, type: Type, success: (T) -> Unit, failure: (Exception) -> Unit) {
        // Read at call time, so a changed apiUrl applies to the next request.
        val url = EnvironmentConfig.getInstance().currentConfig().apiUrl + path
        // Request.Builder defaults to GET, so ParamsContext puts the params in the query string.
        val request = ParamsContext(Request.Builder().url(url).build(), params).getInRequest()
        val main = Handler(Looper.getMainLooper())
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { failure(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response whether parsing succeeds or throws.
                    response.use {
                        // A non-2xx status reaches failure just like a network error; a 404 gives
                        // an IOException reading HTTP 404 for the URL.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for $url")
                        // Parsing runs on OkHttp's worker thread and only the result is posted to
                        // the main thread; a malformed body throws and goes to failure.
                        val data: T = Gson().fromJson(it.body()!!.string(), type)
                        main.post { success(data) }
                    }
                } catch (e: Exception) {
                    main.post { failure(e) }
                }
            }
        })
    }
}
