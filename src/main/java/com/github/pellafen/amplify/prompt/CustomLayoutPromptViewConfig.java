/*
 * Reads up to two optional layout resource ids, one for the question view and one for the thanks
 * view, from a styled TypedArray and carries them across Parcel round trips. Both constructors
 * fill the same two nullable fields: the TypedArray one goes through resolveLayoutId, and the
 * Parcel one reads values back in the order writeToParcel wrote them. A null field means the
 * attribute was not set. Callers can test hasQuestionLayout before calling
 * getRequiredQuestionLayoutId, which throws when the question id is missing.
 */
package com.github.pellafen.amplify.prompt;

import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;

import attrs.CustomLayoutPromptViewAttrs;

/**
 * CustomLayoutPromptView を 新しく定義された xml ファイルで描画します
 */
public final class CustomLayoutPromptViewConfig implements Parcelable {

    public final Integer questionLayoutId;

    public final Integer thanksLayoutId;

    /**
     * @param typedArray - A `TypedArray` object instance corresponding to the custom attributes
     *                   defined by CustomLayoutPromptViewAttrs.
     */
    public CustomLayoutPromptViewConfig(final TypedArray typedArray) {
        questionLayoutId = resolveLayoutId(typedArray,
                CustomLayoutPromptViewAttrs.CustomLayoutPromptView_prompt_view_question_layout);

        thanksLayoutId = resolveLayoutId(typedArray,
                CustomLayoutPromptViewAttrs.CustomLayoutPromptView_prompt_view_thanks_layout);
    }

    public static Integer resolveLayoutId(final TypedArray typedArray,
                                          final int resourceIndex) {

        // Integer.MAX_VALUE is the default getResourceId returns when the attribute is absent or
        // holds no resource reference, so it serves as the "unset" marker here.
        final int resourceId = typedArray.getResourceId(resourceIndex, Integer.MAX_VALUE);
        // An unset attribute becomes null rather than an int, so hasQuestionLayout and the getters
        // can tell it apart from a real id.
        return resourceId == Integer.MAX_VALUE ? null : resourceId;
    }

    public int getRequiredQuestionLayoutId() {
        if (questionLayoutId == null) {
            // A null question id here means no question layout was set, so there is nothing to
            // inflate.
            throw new IllegalStateException("Provided layout does not include views with required ids.");
        }

        return questionLayoutId;
    }

    public Integer getThanksLayoutId() {
        return thanksLayoutId;
    }

    public boolean hasQuestionLayout() {
        return (questionLayoutId != null);
    }

    public static final Parcelable.Creator<CustomLayoutPromptViewConfig> CREATOR =
    new Parcelable.Creator<CustomLayoutPromptViewConfig>() {

        public CustomLayoutPromptViewConfig createFromParcel(final Parcel input) {
            return new CustomLayoutPromptViewConfig(input);
        }

        public CustomLayoutPromptViewConfig[] newArray(final int size) {
            return new CustomLayoutPromptViewConfig[size];
        }
    };

    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(final Parcel output, final int flags) {
        // The write order must match the read order in the Parcel constructor; writeValue also
        // records a null Integer, so unset ids survive the round trip as null.
        output.writeValue(questionLayoutId);
        output.writeValue(thanksLayoutId);
    }

    public CustomLayoutPromptViewConfig(final Parcel input) {
        // The casts rely on the values having been written by writeToParcel as Integer or null, in
        // question-then-thanks order.
        questionLayoutId = (Integer) input.readValue(null);
        thanksLayoutId = (Integer) input.readValue(null);
    }
}
