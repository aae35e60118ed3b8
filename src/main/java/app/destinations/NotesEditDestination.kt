/*
 * Describes a note editing screen that needs one string argument, noteId, and converts that id
 * between route text, bundles, saved state and NotesEditArgs. Callers get a navigation target from
 * invoke or createRoute, which put the serialized id into the route. The library later reads the
 * id back through argsFrom, and both of its overloads throw when the id is absent. The argument
 * declaration and the deep link reuse the same {noteId} slot, so an https link fills in the
 * argument as well.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.NotesEditArgs
import app.notes.list.EntryRoute
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as destinationOf

object NotesEditDestination : NavDestinationBase(), ArgsDestination<NotesEditArgs> {
  override val baseRoute: String = "notes/edit/"

  /**
   * The placeholder name has to match the name in arguments, argsFrom and the deep link; invoke
   * builds the same shape by appending a slash and the serialized value after baseRoute.
   */
  override val route: String = baseRoute + "/{noteId}"

  @Composable
  override fun ContentScope<NotesEditArgs>.Content() {
      EntryRoute(onEvent = buildDependencies().require())
  }

  override val arguments: List<NamedNavArgument>
    get() = listOf(navArgument("noteId") {
      // The same stringNavType that serializes in invoke parses here, so encoding and decoding
      // stay symmetric.
      type = stringNavType
    })
  override val deepLinks: List<NavDeepLink>
    get() = listOf(navDeepLink {
      uriPattern = "https://app.hourtrack.example/${NotesEditDestination.baseRoute}/{noteId}"
    })
  override fun argsFrom(bundle: Bundle?): NotesEditArgs {
    val noteId = stringNavType.safeGet(bundle, "noteId")
    // Any null from safeGet, which includes a bundle that lacks the key, fails here instead of
    // producing args without an id.
    if (noteId == null) throw RuntimeException(
        "'noteId' argument is mandatory, but was not present!")

    return NotesEditArgs(noteId = noteId)
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle): NotesEditArgs {
    val noteId = stringNavType.get(savedStateHandle, "noteId")
    if (noteId == null) throw RuntimeException(
        "'noteId' argument is mandatory, but was not present!")

    return NotesEditArgs(noteId = noteId)
  }

  operator fun invoke(noteId: String): NavDestination {
    return destinationOf(baseRoute + "/" + stringNavType.serializeValue("noteId", noteId))
  }
  /**
   * Delegating to the String overload keeps one place that builds the route text.
   */
  override operator fun invoke(navArgs: NotesEditArgs): NavDestination = NotesEditDestination.invoke(
      noteId = navArgs.noteId)
  fun createRoute(noteId: String): NavDestination = invoke(noteId)

  override fun toString(): String = "NotesEditDestination"
}
