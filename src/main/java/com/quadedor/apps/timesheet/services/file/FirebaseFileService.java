/*
 * Uploads a local file, named in the intent's file_uri extra, to Firebase Storage under a per-user
 * notes folder. The upload only runs when a sync account id exists, a Firebase user is signed in
 * and storage read permission is not denied; otherwise the intent is dropped. The upload task is
 * awaited, so processIntent returns only after it ends. Cancellation, failure and completion are
 * passed to the upload listeners.
 */
package com.quadedor.apps.timesheet.services.file;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.quadedor.apps.timesheet.services.BaseIntentService;

import timesheet.app.shared.core.files.upload.UploadCanceledListener;
import timesheet.app.shared.core.files.upload.UploadCompleteListener;
import timesheet.app.shared.core.files.upload.UploadFailureListener;
import timesheet.app.shared.core.sync.manager.SyncManager;
import timesheet.app.shared.core.util.helpers.FileUtils;
import timesheet.app.shared.core.util.helpers.StringUtils;

import o.a.b_2;

public class FirebaseFileService extends BaseIntentService {

    public FirebaseFileService() {
        super("FirebaseFileService");
    }

    @Override
    public void processIntent(@Nullable Intent intent) {

        if (intent != null) {

            // intent =================================================
            Uri cameraFileUri = Uri.parse(intent.getStringExtra("file_uri"));

            // check if account is identified
            String accountId = SyncManager.getAccountId(this);
            FirebaseAuth firebaseAuthentication = FirebaseAuth.getInstance();
            FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();

            // All three conditions must hold; if any one fails, the upload is skipped and no
            // listener is called.
            if (StringUtils.isNotEmpty(accountId) && firebaseAuthentication.getCurrentUser() != null && !isReadPermissionDenied()) {

                String strUri = "gs://upload-bucket.example";
                StorageReference storageReference = firebaseStorage.getReferenceFromUrl(strUri);
                String filePath = "user/" + firebaseAuthentication.getCurrentUser().getUid() + "/notes/" + FileUtils.getFileName(this, cameraFileUri);

                final StorageReference riversRef = storageReference.child(filePath);
                Uri localUri = FileUtils.resolveUri(this, cameraFileUri);

                // A file URI that FileUtils cannot resolve to a local URI is skipped.
                if (localUri != null) {

                    try {
                        UploadTask uploadTask = riversRef.putFile(localUri);
                        // The listeners are attached before waiting, so they are registered while
                        // the upload runs. Tasks.await throws when the task fails or is cancelled,
                        // and the catch below handles that.
                        Tasks.await(uploadTask.addOnCanceledListener(new UploadCanceledListener(this))
                                .addOnFailureListener(new UploadFailureListener(this))
                                .addOnCompleteListener(new UploadCompleteListener(this)));

                    } catch (Exception e) {
                        b_2.b(e, "File Upload error");
                    }
                }
            }
        }
    }

    /**
     * Runtime permission checks apply only above API 22, so older devices always count as granted;
     * on API 21, for example, this returns false.
     */
    public final boolean isReadPermissionDenied() {
        return (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

}
