/*
 * Builds the app's screen frames. Every frame ends in AppScaffold, a material Scaffold topped by
 * ActionToolbar.ActionBar. Most wrappers accept several alternative names for one value and chain
 * them through default arguments; only the last name in each chain reaches AppScaffold, so passing
 * a later name overrides an earlier one. Wrappers whose content takes no padding route it through
 * PaddedContent.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.actionbar.ActionSet
import app.actionbar.ActionToolbar
import app.actionbar.AppBarType
import com.quadedor.apps.timesheet.base.UiEvent

/**
 * A screen under the app's action bar: [topBarType] picks the navigation icon (Drawer opens the
 * drawer through [onEvent]; Up, ActionMode and EditMode call [onNavigationClick]) and Search
 * swaps the title for the search field. Aliases are the names screens pass.
 */
@Composable
fun AppScaffold(
    title: String? = null,
    subtitle: String? = null,
    topBarType: AppBarType = AppBarType.Drawer,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    actions: ActionSet = ActionSet(),
    onEvent: (UiEvent) -> Unit = {},
    onBackClick: () -> Unit = { onEvent(UiEvent.PopBackStack) },
    onNavigateUp: () -> Unit = onBackClick,
    onDismissRequest: () -> Unit = onNavigateUp,
    onNavigationClick: () -> Unit = onDismissRequest,
    floatingActionButton: @Composable () -> Unit = {},
    searchQuery: String = "",
    searchText: String = searchQuery,
    onSearchChange: (String) -> Unit = { onEvent(UiEvent.SearchChanged(it)) },
    onSearchClose: () -> Unit = { onEvent(UiEvent.CloseSearch()) },
    content: @Composable (PaddingValues) -> Unit,
) {
    // Navigation, drawer and search are wired as follows. onAction gets onNavigationClick.
    // onNavigation always sends UiEvent.OpenDrawer through onEvent. Both text change and submit go
    // to onSearchChange, so a submit counts as one more change. A caller passing only onBackClick
    // = X reaches onNavigateUp, onDismissRequest and onNavigationClick as X. With no callbacks at
    // all, a navigation click sends UiEvent.PopBackStack through onEvent.
    Scaffold(
        topBar = {
            ActionToolbar.ActionBar(
                title = title,
                subtitle = subtitle,
                appBarType = topBarType,
                actions = actions,
                onAction = onNavigationClick,
                onNavigation = { onEvent(UiEvent.OpenDrawer) },
                searchText = searchText,
                onSearchTextChange = onSearchChange,
                onSearchAction = onSearchClose,
                onSearchSubmit = onSearchChange,
                elevation = elevation,
            )
        },
        floatingActionButton = floatingActionButton,
        content = content,
    )
}

/**
 * A form under an EditMode bar: its close icon calls the back callback, under each caller's name.
 */
@Composable
fun editModeScreen(
    title: String? = null,
    subtitle: String? = null,
    actionSet: ActionSet = ActionSet(),
    label: String? = title, headerTitle: String? = label, titleId: String? = headerTitle, entity: String? = titleId,
    subTitle: String? = subtitle, action: ActionSet = actionSet, mainActions: ActionSet = action, actions: ActionSet = mainActions,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onBack: () -> Unit = {}, onNavigateBack: () -> Unit = onBack, onClose: () -> Unit = onNavigateBack, onNavigateCancel: () -> Unit = onClose,
    onNavigationIconClick: () -> Unit = onNavigateCancel, onLeadingNavClick: () -> Unit = onNavigationIconClick,
    onBackButtonClick: () -> Unit = onLeadingNavClick, onBackAction: () -> Unit = onBackButtonClick,
    onBackClick: () -> Unit = onBackAction, navigationAction: () -> Unit = onBackClick,
    listContent: @Composable () -> Unit = {}, content: @Composable () -> Unit = listContent,
) = AppScaffold(entity, subTitle, AppBarType.EditMode, elevation, actions, onNavigationClick = navigationAction) {
    // The title resolves title → label → headerTitle → titleId → entity, and the back callbacks
    // chain from onBack to navigationAction. Passing onBack = A and onClose = C yields C, the
    // later name. The scaffold's inner padding goes to the form through PaddedContent.
    PaddedContent(it, content)
}

/**
 * Adapts padding-less content to the (PaddingValues) slot of AppScaffold by wrapping it in a Box
 * padded by the scaffold's insets.
 */
@Composable
private fun PaddedContent(padding: PaddingValues, content: @Composable () -> Unit) =
    androidx.compose.foundation.layout.Box(Modifier.padding(padding)) { content() }

/**
 * A screen under a Drawer bar.
 */
@Composable
fun titledScreen(
    title: String? = null,
    actions: ActionSet = ActionSet(),
    onEvent: (UiEvent) -> Unit = {},
    content: @Composable () -> Unit,
) = AppScaffold(title, actions = actions, onEvent = onEvent) { PaddedContent(it, content) }

/**
 * A screen under an Up bar.
 */
@Composable
fun upScreen(
    title: String? = null,
    onBack: () -> Unit = {},
    text: String? = title,
    onClickDown: () -> Unit = onBack,
    contents: @Composable () -> Unit = {},
    content: @Composable () -> Unit = contents,
) = AppScaffold(text, topBarType = AppBarType.Up, onNavigationClick = onClickDown) { PaddedContent(it, content) }

/**
 * The screen frames as members, under the names the form and detail screens call.
 */
object AppScreens {

    /**
     * The call is fully qualified: inside this object an unqualified editModeScreen would resolve
     * to this member and call itself. Passing goBack = G reaches onBackClicked as G, then the
     * top-level onBack, and through its chain navigationAction.
     */
    @Composable
    fun editModeScreen(
        title: String? = null,
        subTitle: String? = null,
        actionSet: ActionSet = ActionSet(),
        subtitle: String? = subTitle, headline: String? = title, titleText: String? = headline,
        caption: String? = subtitle, actionBarState: ActionSet = actionSet, actionBar: ActionSet = actionBarState,
        actionset: ActionSet = actionBar, actions: ActionSet = actionset,
        onBack: () -> Unit = {}, onBackPressedEvent: () -> Unit = onBack, onNavigateUp: () -> Unit = onBackPressedEvent,
        goBack: () -> Unit = onNavigateUp, onLeadingNavClick: () -> Unit = goBack, onBackClicked: () -> Unit = onLeadingNavClick,
        formContent: @Composable () -> Unit = {}, content: @Composable () -> Unit = formContent,
    ) = app.ui.editModeScreen(titleText, caption, actions, onBack = onBackClicked, content = content)

    /**
     * The bar type defaults to Up but actionBarState can choose another. The content receives the
     * scaffold's PaddingValues directly, so the caller applies them. The subtitle is always null.
     */
    @Composable
    fun upScreen(
        title: String? = null,
        elevation: Dp = AppBarDefaults.TopAppBarElevation,
        menuState: ActionSet = ActionSet(),
        actionBarState: AppBarType = AppBarType.Up,
        actionSet: ActionSet = menuState,
        onUpPressed: () -> Unit = {},
        leftAction: () -> Unit = onUpPressed,
        searchQuery: String = "",
        onSearchQueryChange: (String) -> Unit = {},
        onCloseSearch: () -> Unit = {},
        onOpenSearch: () -> Unit = {},
        content: @Composable (PaddingValues) -> Unit,
    ) = AppScaffold(
        title, null, actionBarState, elevation, actionSet,
        onNavigationClick = leftAction, searchText = searchQuery, onSearchChange = onSearchQueryChange,
        onSearchClose = onCloseSearch, content = content,
    )

    /**
     * Delegates to the top-level titledScreen, so the bar is a Drawer bar with no actions. Its
     * drawer icon sends UiEvent.OpenDrawer through the given onEvent.
     */
    @Composable
    fun TitledScreen(
        title: String? = null,
        onEvent: (UiEvent) -> Unit = {},
        content: @Composable () -> Unit,
    ) = titledScreen(title, onEvent = onEvent, content = content)
}

/**
 * [AppScaffold] under the names the list screens with a search field pass.
 */
@Composable
fun SearchScaffold(
    title: String? = null,
    subtitle: String? = null,
    topBarType: AppBarType = AppBarType.Drawer,
    actions: ActionSet = ActionSet(),
    navigateUp: () -> Unit = {},
    onNavigationClick: () -> Unit = navigateUp,
    value: String = "",
    searchText: String = value,
    onSearchValueChange: (String) -> Unit = {},
    onSearchChange: (String) -> Unit = onSearchValueChange,
    onSearchClose: () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) = AppScaffold(
    title, subtitle, topBarType, actions = actions, onNavigationClick = onNavigationClick, searchText = searchText,
    onSearchChange = onSearchChange, onSearchClose = onSearchClose, content = content,
)

/**
 * [AppScaffold] under the names the team list passes; the navigation icon of a non-drawer bar
 * calls [onNavigationClicked].
 */
@Composable
fun TitledScreen(
    topAppBarTitle: String? = null,
    appBarType: AppBarType = AppBarType.Drawer,
    actions: ActionSet = ActionSet(),
    onEvent: (UiEvent) -> Unit = {},
    onNavigationClicked: () -> Unit = { onEvent(UiEvent.PopBackStack) },
    searchText: String = "",
    onSearchTextChange: (String) -> Unit = {},
    onSearchClose: () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) = AppScaffold(
    topAppBarTitle, topBarType = appBarType, actions = actions, onEvent = onEvent, onNavigationClick = onNavigationClicked,
    searchText = searchText, onSearchChange = onSearchTextChange, onSearchClose = onSearchClose, content = content,
)
