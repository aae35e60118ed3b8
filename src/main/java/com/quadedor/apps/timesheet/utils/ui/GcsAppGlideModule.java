/*
 * Annotated Glide module with a single hook that passes the registry the StorageReference and
 * InputStream types together with FirebaseUI's image-loader factory.
 */
package com.quadedor.apps.timesheet.utils.ui;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Lets Glide load images from Firebase Storage references.
 */

@GlideModule
public class GcsAppGlideModule extends AppGlideModule {

    /**
     * Glide invokes this while initializing, so the pairing is in place before image requests run.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.a(StorageReference.class, InputStream.class,
                new FirebaseImageLoader.Factory());
    }

}
