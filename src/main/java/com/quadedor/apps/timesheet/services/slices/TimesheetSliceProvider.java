/*
 * Serves Android slices for the app. onMapIntentToUri maps slice intents to their data URI, and
 * onBindSlice builds a one-row list for the requested URI. The /timer path gets a fixed project
 * and client row, while any other path gets a row that shows the URI itself. Both rows use the
 * same Start action, which opens MainActivity.
 */
package com.quadedor.apps.timesheet.services.slices;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.slice.Slice;
import androidx.slice.SliceProvider;
import androidx.slice.builders.ListBuilder;
import androidx.slice.builders.SliceAction;

import com.quadedor.apps.timesheet.R;
import com.quadedor.apps.timesheet.MainActivity;

public class TimesheetSliceProvider extends SliceProvider {

    @Override
    public Uri onMapIntentToUri(Intent intent) {

        if (intent != null &&
                "androidx.intent.SLICE_ACTION".equals(intent.getAction())) {
            if (intent.getData() != null) {
                return intent.getData();
            }
        }

        // Intents that lack the slice action or data map to this fixed unknown URI, and
        // onBindSlice renders it as the fallback row.
        return Uri.parse("content://com.quadedor.apps.timesheet.slices/unknown");
    }

    @Override
    public boolean onCreateSliceProvider() {
        return false;
    }

    @Override
    public Slice onBindSlice(Uri sliceUri) {

        // The builders need a context, so without one no slice is returned.
        if (getContext() == null) {
            return null;
        }

        SliceAction action = createStartAction();

        ListBuilder.RowBuilder builder;

        // INFINITY as the time-to-live means the slice content never expires.
        ListBuilder list = new ListBuilder(getContext(), sliceUri, ListBuilder.INFINITY);

        // Only an exact /timer path selects the timer row; the authority and query are not
        // checked.
        if ("/timer".equals(sliceUri.getPath())) {

            builder = new ListBuilder.RowBuilder();
            builder.setTitle("Project XY");
            builder.setSubtitle("Client A");
            builder.setPrimaryAction(action);

            list.addRow(builder);

        } else {

            builder = new ListBuilder.RowBuilder();
            builder.setTitle("URI unknown");
            builder.setSubtitle(sliceUri.toString());
            builder.setPrimaryAction(action);

            list.addRow(builder);
        }

        return list.build();
    }


    /**
     * Create an action to be used for SliceAction with ContentDescription "Start".
     * @return The actions
     */
    public SliceAction createStartAction() {

        if (getContext() == null) {
            return null;
        }

        // Tapping a row fires this PendingIntent, which launches MainActivity.
        PendingIntent actionIntent = PendingIntent.getActivity(getContext(), 0,
                new Intent(getContext(), MainActivity.class), 0);

        IconCompat icon = IconCompat.createWithResource(getContext(), R.drawable.ic_widget_start)
                .setTint(ContextCompat.getColor(getContext(), R.color.orange));

        // Start is the title given to the action and its icon.
        return SliceAction.create(actionIntent, icon, 0, "Start");
    }

}
