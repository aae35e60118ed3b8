package app.net.encoding

import android.net.Uri
import android.os.Build
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Chooses the encoder: URLEncoder writes spaces as '+', while Uri.encode writes them as %20.
 */
private val useLegacyEncoder = false

private val isAtLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * Encodes [arg] so that it can be set in query parameters by escaping it.
 * Uses [Uri.encode], which doesn't replace spaces by plus, unless the legacy [URLEncoder] is enabled.
 */
fun encode(arg: String): String = if (useLegacyEncoder) {
    URLEncoder.encode(arg, StandardCharsets.UTF_8.toString())
} else {
    Uri.encode(arg)
}
