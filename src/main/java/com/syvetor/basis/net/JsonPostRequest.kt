package com.syvetor.basis.net

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/** A POST of a JSON body whose answer is a JSON object. */
class JsonPostRequest(
    url: String,
    body: JSONObject?,
    listener: Response.Listener<JSONObject>?,
    errorListener: Response.ErrorListener?
) : JsonRequest<JSONObject>(Method.POST, url, body?.toString(), listener, errorListener) {

    /** Whether a server error (5xx) is sent again under the retry policy. */
    fun setRetryServerErrors(retryServerErrors: Boolean) {
        // Volley leaves server errors unretried unless this is set to true.
        setShouldRetryServerErrors(retryServerErrors)
    }

    /**
     * The body is decoded as UTF-8 whatever charset the headers name. Invalid JSON, or an empty
     * body, reaches the error listener as a ParseError.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            val text = String(response.data, StandardCharsets.UTF_8)
            // Cache headers are taken from the response, so Volley's cache follows the server's
            // caching rules.
            Response.success(JSONObject(text), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JSONException) {
            Response.error(ParseError(e))
        }
    }
}
