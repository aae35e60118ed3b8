/*
 * Describes the tag edit screen, which is reached with one mandatory string argument, tagId,
 * carried in TagArgs. Calling invoke or createRoute serializes the id into the {tagId} slot after
 * baseRoute. The argsFrom overloads read the id back from a Bundle or a SavedStateHandle and throw
 * when it is absent. TagArgs is also used by TagsShowDestination, so only the tags/edit/ and
 * tags/show/ base routes decide which screen a given tag id opens.
 */
package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.navigation2.TagArgs
import app.profileform.ProfileFormEntry
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope as ContentScope
import com.ramcosta.composedestinations.spec.TypedDestinationSpec as ArgsDestination
import com.ramcosta.composedestinations.spec.Direction as NavDestination
import com.ramcosta.composedestinations.spec.BaseRoute as NavDestinationBase
import com.ramcosta.composedestinations.spec.Direction as destinationOf

object TagsEditDestination : NavDestinationBase(), ArgsDestination<TagArgs> {
  override val baseRoute: String = "tags/edit/"

  /**
   * The placeholder must keep the name tagId that arguments, both argsFrom overloads and the deep
   * link use.
   */
  override val route: String = baseRoute + "/{tagId}"

  @Composable
  override fun ContentScope<TagArgs>.Content() {
      // The screen shown here is ProfileFormEntry, and its handler comes from require, which
      // infers the type from onEvent.
      ProfileFormEntry(onEvent = buildDependencies().require())
  }

  override val arguments: List<NamedNavArgument>
    get() = listOf(navArgument("tagId") {
      type = stringNavType
    })
  override val deepLinks: List<NavDeepLink>
    get() = listOf(navDeepLink {
      uriPattern = "https://app.hourtrack.example/${TagsEditDestination.baseRoute}/{tagId}"
    })
  override fun argsFrom(bundle: Bundle?): TagArgs {
    val tagId = stringNavType.safeGet(bundle, "tagId")
    // A null tagId from the bundle throws instead of returning TagArgs without an id.
    if (tagId == null) throw RuntimeException(
        "'tagId' argument is mandatory, but was not present!")

    return TagArgs(tagId = tagId)
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle): TagArgs {
    val tagId = stringNavType.get(savedStateHandle, "tagId")
    if (tagId == null) throw RuntimeException(
        "'tagId' argument is mandatory, but was not present!")

    return TagArgs(tagId = tagId)
  }

  operator fun invoke(tagId: String): NavDestination {
    // This mirrors the route pattern by putting the serialized id where {tagId} sits.
    return destinationOf(baseRoute + "/" + stringNavType.serializeValue("tagId", tagId))
  }
  override operator fun invoke(navArgs: TagArgs): NavDestination = TagsEditDestination.invoke(tagId = navArgs.tagId)
  fun createRoute(tagId: String): NavDestination = invoke(tagId)

  override fun toString(): String = "TagsEditDestination"
}
