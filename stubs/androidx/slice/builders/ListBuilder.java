// Stand-in for androidx.slice's ListBuilder (slice-builders, not served): collects rows of title, subtitle and
// primary action into a Slice. Only the members services/slices/TimesheetSliceProvider uses.
package androidx.slice.builders;

import android.content.Context;
import android.net.Uri;

import androidx.slice.Slice;

import java.util.ArrayList;
import java.util.List;

public class ListBuilder {
    /** A time to live with no end. */
    public static final long INFINITY = -1;

    private final Uri uri;
    private final List<RowBuilder> rows = new ArrayList<>();

    public ListBuilder(Context context, Uri uri, long ttl) {
        this.uri = uri;
    }

    public ListBuilder addRow(RowBuilder row) {
        rows.add(row);
        return this;
    }

    public Slice build() {
        return new Slice(uri, new ArrayList<>(rows));
    }

    public static class RowBuilder {
        private CharSequence title;
        private CharSequence subtitle;
        private SliceAction primaryAction;

        public RowBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public RowBuilder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RowBuilder setPrimaryAction(SliceAction action) {
            this.primaryAction = action;
            return this;
        }
    }
}
