/*
 * Holds four composable lambdas created once as object-level values so the same instances are
 * reused, each wrapped by composableLambdaInstance with its own fixed key. The first renders
 * ExpenseListItem for the item and settings it is given, the third renders it from a hard-coded
 * sample expense with default UserSettings, and the second and fourth both call
 * ExpenseListItemPlaceholderPreviewTwo. Every lambda first checks whether it may skip and, if so,
 * returns after skipToGroupEnd without emitting anything.
 */
package app.ui.preview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.quadedor.apps.timesheet.data.dtos.ExpenseListItemDto
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings

object ComposableSingletons {
  public val `lambda-1`: Function4<ExpenseListItemDto,
      UserSettings, Composer, Int, Any?> =
      composableLambdaInstance(1379999312, false,
      object : Function4<ExpenseListItemDto, UserSettings, Composer, Int, Unit> {
    public override operator fun invoke(
      it: ExpenseListItemDto,
      userSettings: UserSettings,
      composer: Composer,
      changed: Int,
    ) {
      // dirty starts from the caller's flags; where the caller left a parameter's bits at zero,
      // composer.changed compares that argument with the previous composition and one of two bits
      // records the answer.
      var dirty: Int = changed
      if (changed and 14 == 0) {
        dirty = dirty or (if (composer.changed(it)) 4 else 2)
      }
      if (changed and 112 == 0) {
        dirty = dirty or (if (composer.changed(userSettings)) 32 else 16)
      }
      // An argument marked changed (4 or 32) leaves its lower bit (2 or 16) unset, so the masked
      // value cannot equal 146 and the item recomposes.
      if (dirty and 731 == 146 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      ExpenseListItem(item = it, userSettings = userSettings)
    }
  })

  public val `lambda-2`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-889423905, false,
      object : Function2<Composer, Int, Unit> {
    public override operator fun invoke(composer: Composer, changed: Int) {
      // These lambdas take no arguments, so the skip test depends only on the caller's flags and
      // the composer's skipping state.
      if (changed and 11 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      // Passing 0 gives the callee no change information from this call site.
      ExpenseListItemPlaceholderPreviewTwo(composer, 0)
    }
  })

  public val `lambda-3`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-244208150, false,
      object : Function2<Composer, Int, Unit> {
    public override operator fun invoke(composer: Composer, changed: Int) {
      if (changed and 11 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      // The DTO is built inline from fixed values, so each recomposition constructs a new
      // instance.
      ExpenseListItem(
        item = ExpenseListItemDto(
          dateTime = "2023-10-10T14:00+0100",
          description = "Lore Ipsum dolor",
          amount = 50.4,
          refunded = false,
          fileName = "test.csv",
        ),
        userSettings = UserSettings(),
      )
    }
  })

  public val `lambda-4`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-1903644681, false,
      object : Function2<Composer, Int, Unit> {
    public override operator fun invoke(composer: Composer, changed: Int) {
      if (changed and 11 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
      }
      // Same call as the second lambda; the two are separate instances with different keys.
      ExpenseListItemPlaceholderPreviewTwo(composer, 0)
    }
  })
}
