/*
 * Holds an optional no-argument callback together with an observable Compose state for a Bitmap
 * that starts as null. The state uses structural equality, so writing a value equal by equals to
 * the current one is not treated as a change. invokeCallback does nothing until setCallback has
 * stored a non-null callback.
 */
package app.share;

import androidx.compose.runtime.MutableState;
import android.graphics.Bitmap;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

public final class ClickCallbackHolder {
    private Function0 callback;
    private final MutableState<Bitmap> state;

    public static final int STABLE = 8;

    public ClickCallbackHolder() {
        state = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    public final MutableState<Bitmap> getState() {
        return state;
    }

    public final void setCallback(Function0 callback) {
        this.callback = callback;
    }

    public final void invokeCallback() {
        Function0 callback;
        // The field is read once into a local, so the callback that is null-checked is the same
        // one that is invoked.
        if ((callback = this.callback) != null) {
            callback.invoke();
        }
    }
}
