package app.common.resource

import app.core.base.net.ApiClient

/** Where the app's downloadable resources (animations, pictures) are served: the server's /static/res/. */
object ResourceUtil {
    fun getResourceUrl(name: String): String {
        val base = ApiClient.baseUrl().let { if (it.endsWith("/")) it else "$it/" }
        return base + "static/res/" + name
    }
}
