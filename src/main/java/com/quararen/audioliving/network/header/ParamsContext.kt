/*
 * Merges extra params into an OkHttp request; Http.get passes every GET and its params through
 * here.
 */
package com.quararen.audioliving.network.header

import okhttp3.FormBody
import okhttp3.Request

/** Puts params into a request: the query of a GET, the body of a form POST. */
class ParamsContext(private val request: Request, private val params: Map<String, String>) {

    fun getInRequest(): Request {
        val body = request.body()
        // Only a form POST takes the params in its body; any other POST, and every method other
        // than GET, passes through unchanged.
        if (request.method() == "POST" && body is FormBody) {
            val form = FormBody.Builder()
            // Existing pairs are copied already encoded so they are not escaped twice; add encodes
            // the new ones.
            for (i in 0 until body.size()) form.addEncoded(body.encodedName(i), body.encodedValue(i))
            params.forEach { (name, value) -> form.add(name, value) }
            return request.newBuilder().post(form.build()).build()
        }
        if (request.method() != "GET") return request
        val url = request.url().newBuilder()
        // addQueryParameter appends, so a name already in the URL repeats: adding page=2 to a URL
        // holding page=1 keeps both.
        params.forEach { (name, value) -> url.addQueryParameter(name, value) }
        return request.newBuilder().url(url.build()).build()
    }
}
