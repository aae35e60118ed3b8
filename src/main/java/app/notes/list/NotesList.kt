package app.notes.list

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.actionbar.AppBarType
import app.attachment.FileNameText as AttachmentFileName
import image.StorageImage as AttachmentPreview
import androidx.paging.compose.LazyPagingItems as ItemList
import app.ui.LoadingIndicator
import app.notes.state.NoteListState
import app.di.component.AppIcons
import app.di.component.ResourceIds
import com.quadedor.apps.timesheet.R
import app.model.ListSelectionState
import app.ui.text.RichText as FormattedText
import androidx.compose.material.Text as StyledText
import app.util.StringUtils.parseLocalDateTimeMillis
import com.quadedor.apps.timesheet.base.UiEvent as AppEvent
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.fade
import com.google.accompanist.placeholder.material.placeholder
import com.quadedor.apps.timesheet.base.Resource
import com.quadedor.apps.timesheet.data.dtos.NoteListItemDto
import com.quadedor.apps.timesheet.ui.common.list.SelectionList

/**
 * The caller owns the scroll position, the selection and the paging items, so all of them survive
 * when this composable recomposes. The onEvent and title parameters are accepted but not read in
 * this body.
 */
@Composable
fun NotesListContent(
    title: String? = null,
    listState: LazyListState,
    stateResource: Resource<NoteListState>,
    selectionState: ListSelectionState,
    list: ItemList<NoteListItemDto>,
    topBarType: AppBarType,
    onItemClicked: (item: NoteListItemDto) -> Unit,
    onItemLongClicked: (item: NoteListItemDto) -> Unit,
    onEvent: (AppEvent) -> Unit,
) {
    Column {
        // A Loading resource fills the column with a spinner, and a Success resource builds the
        // list. Any other Resource subtype leaves the column empty, so this code shows no error UI
        // of its own.
        when (stateResource) {
            is Resource.Loading -> LoadingIndicator(Modifier.fillMaxSize())
            is Resource.Success -> {
                // The loaded state supplies the user settings here, but the row lambda below reads
                // the profile user through a fresh stateResource.get() rather than through this
                // value.
                val state = stateResource.get()
                // Whether the top bar is in search mode becomes the list's enabled flag.
                val showSearch = topBarType == AppBarType.Search
                // Empty-list art and text come from the app's shared icon and string ids. The row
                // lambda ignores its second argument and passes the profile user, which may be
                // null, on to each row.
                SelectionList(
                    listState = listState,
                    selectionState = selectionState,
                    userSettings = state.userSettings,
                    items = list,
                    enabled = showSearch,
                    emptyImage = AppIcons.AddNote,
                    emptyText = ResourceIds.notes,
                    listItem = { item, _ ->
                        NoteListItem(item, stateResource.get().profile?.user)
                    },
                    placeholder = { NoteListItemPlaceholder() },
                    onItemClicked = onItemClicked,
                    onItemLongClicked = onItemLongClicked,
                )
            }
            else -> {}
        }
    }
}

/**
 * currentUser is only forwarded to the attachment preview, and a null value is passed through as
 * it is.
 */
@Composable
fun NoteListItem(noteListItemDto: NoteListItemDto, currentUser: String?) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        // The stored dateTime string is parsed to epoch milliseconds. It is then formatted for the
        // current context's locale with date, time and abbreviated month names.
        StyledText(
            modifier = Modifier.padding(bottom = 8.dp),
            text = DateUtils.formatDateTime(
                LocalContext.current,
                parseLocalDateTimeMillis(noteListItemDto.dateTime),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH
            ),
            style = MaterialTheme.typography.subtitle1,
        )
        // A body of only whitespace passes this check and renders as an empty FormattedText after
        // trim().
        if (!noteListItemDto.text.isNullOrEmpty()) {
            FormattedText(
                modifier = Modifier.fillMaxWidth(),
                text = noteListItemDto.text.trim(),
                linkify = true,
            )
        }
        // Either a URI or a file name alone is enough to show the attachment. In that case the
        // name text and the preview may each receive one null value.
        if (!noteListItemDto.fileUri.isNullOrEmpty() || !noteListItemDto.fileName.isNullOrEmpty()) {
            Row(
                modifier = Modifier.padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    ImageVector.vectorResource(AppIcons.Attachment),
                    stringResource(R.string.attachment),
                    Modifier.size(16.dp),
                )
                Spacer(Modifier.width(8.dp))
                AttachmentFileName(
                    uri = noteListItemDto.fileUri,
                    fileName = noteListItemDto.fileName,
                )
            }
            // Puts vertical space between the attachment label row and the image preview below it.
            Spacer(modifier = Modifier.height(16.dp))
            // Previews are looked up under the fixed "notes" folder for the given user, at the
            // fixed size of 150.
            AttachmentPreview(
                userId = currentUser,
                folder = "notes",
                url = noteListItemDto.fileUri,
                fileName = noteListItemDto.fileName,
                size = 150,
            )
        }
    }
}

/**
 * This shape is used while a page of notes is still loading, giving rows the same padding and
 * arrangement as real ones. Its vertical padding is 8.dp, where real rows use 16.dp on every side.
 */
@Composable
fun NoteListItemPlaceholder() {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        // The sample strings are never visible to the user. The fading placeholder is drawn over
        // them, so they only set the width and height of each grey block.
        Text(
            text = "9:50 - 10:00 AM",
            modifier = Modifier.padding(bottom = 8.dp).placeholder(
                visible = true,
                highlight = PlaceholderHighlight.fade(),
            )
        )
        Text(
            text = "Lore Ipsum dolor set amet",
            modifier = Modifier.placeholder(
                visible = true,
                highlight = PlaceholderHighlight.fade(),
            )
        )
    }
}
