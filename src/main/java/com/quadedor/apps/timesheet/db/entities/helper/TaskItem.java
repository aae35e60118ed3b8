/*
 * Parcelable holder of a task URI with its start and end times, so the three values can travel in
 * an Intent or Bundle. writeToParcel writes uri as a string, then start, then end, and the Parcel
 * constructor reads them back in that order; changing one order without the other mixes up the
 * values.
 */
package com.quadedor.apps.timesheet.db.entities.helper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class TaskItem implements Parcelable {
    private Uri uri;
    private long start;
    private long end;

    public static final Parcelable.Creator<TaskItem> CREATOR
            = new Parcelable.Creator<TaskItem>() {
        public TaskItem createFromParcel(Parcel in) {
            return new TaskItem(in);
        }

        public TaskItem[] newArray(int size) {
            return new TaskItem[size];
        }
    };

    public TaskItem(Uri uri, long start, long end) {

        this.uri = uri;
        this.start = start;
        this.end = end;

    }

    TaskItem(Parcel in) {
        this.uri = Uri.parse(in.readString());
        this.start = in.readLong();
        this.end = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public Uri getUri() {
        return uri;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }


    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null uri throws here, so a TaskItem needs a uri before it is written to a Parcel.
        out.writeString(this.uri.toString());
        out.writeLong(this.start);
        out.writeLong(this.end);
    }

}
