/*
 * Carries TaskListParams as a JSON string in a Bundle, a SavedStateHandle and the route. A null
 * value is stored as a null string in a Bundle or SavedStateHandle, and put into the route as an
 * empty string.
 */
package app.nav.arg

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import app.filters.TaskListParams
import app.navigation2.GsonRouteConverter
import com.ramcosta.composedestinations.navargs.DestinationsNavType

/** The route argument type of tasks/move and tasks/copy: TaskListParams as JSON through GsonRouteConverter. */
object TaskListParamsNavType : DestinationsNavType<TaskListParams?>() {
    /**
     * All methods share this one converter, so writing and reading agree on the JSON form.
     */
    private val converter = GsonRouteConverter()

    override fun put(bundle: Bundle, key: String, value: TaskListParams?) {
        // A null value is stored as a null string, so get gives back null.
        bundle.putString(key, value?.let(converter::serialize))
    }

    override fun get(bundle: Bundle, key: String): TaskListParams? =
        bundle.getString(key)?.let(converter::deserialize)

    override fun parseValue(value: String): TaskListParams = converter.deserialize(value)

    /**
     * Uri.encode escapes the braces, quotes and other JSON characters so the text can sit in a
     * route.
     */
    override fun serializeValue(value: TaskListParams?): String =
        Uri.encode(value?.let(converter::serialize) ?: "")

    /**
     * Reads back what the SavedStateHandle put wrote; a missing key gives null.
     */
    override fun get(savedStateHandle: SavedStateHandle, key: String): TaskListParams? =
        savedStateHandle.get<String>(key)?.let(converter::deserialize)

    override fun put(savedStateHandle: SavedStateHandle, key: String, value: TaskListParams?) {
        savedStateHandle[key] = value?.let(converter::serialize)
    }
}
