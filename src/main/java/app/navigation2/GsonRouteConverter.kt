/*
 * Converts TaskListParams to a JSON route string and back with Gson, making a new Gson on each
 * call; serialize just delegates to toJson.
 */
package app.navigation2

import app.filters.TaskListParams
import app.nav.arg.RouteArgSerializer
import com.google.gson.Gson

class GsonRouteConverter : RouteArgSerializer<TaskListParams> {

    override fun serialize(value: TaskListParams): String {
        return toJson(value)
    }

    override fun deserialize(routeStr: String): TaskListParams {
        return Gson().fromJson(routeStr, TaskListParams::class.java)
    }

    fun toJson(value: TaskListParams): String {
        return Gson().toJson(value)
    }
}
