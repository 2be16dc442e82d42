package com.zenvitec.buzzad.benefit

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object BuzzAdBenefit {
    /** Server of the reward API, the feed banner config and BI events. */
    @JvmField
    var serverUrl: String = "http://127.0.0.1"

    @JvmField
    var userProfile: UserProfile? = null

    /**
     * Calls [path] on [serverUrl] with the non-null [params] in the query and returns the body.
     */
    internal fun call(method: String, path: String, params: Map<String, Any?>): String {
        val query = params.filterValues { it != null }.entries
            .joinToString("&") { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }
        val connection = URL("$serverUrl$path?$query").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            if (method == "POST") {
                connection.doOutput = true
                connection.outputStream.close()
            }
            if (connection.responseCode / 100 != 2) throw IOException("HTTP ${connection.responseCode} from $path")
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}

class UserProfile(val userId: String?, val adId: String?, val userDeviceId: String?)
