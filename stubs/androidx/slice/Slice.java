// Stand-in for androidx.slice (slice-core and slice-builders, not served): a slice is the Uri it was bound for
// and the rows a ListBuilder put in it. Only the members services/slices/TimesheetSliceProvider uses.
package androidx.slice;

import android.net.Uri;

import androidx.slice.builders.ListBuilder;

import java.util.List;

public final class Slice {
    private final Uri uri;
    private final List<ListBuilder.RowBuilder> rows;

    public Slice(Uri uri, List<ListBuilder.RowBuilder> rows) {
        this.uri = uri;
        this.rows = rows;
    }
}
