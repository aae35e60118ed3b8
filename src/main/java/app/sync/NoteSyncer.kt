/*
 * Pushes locally changed notes to the sync server page by page and pulls server notes back in
 * chunks. Each note's attached file is uploaded to Firebase Storage before the note is sent.
 * syncNotes pages through the notes changed since the given time and passes each page through
 * uploadNoteFiles and uploadFile. It then posts the mapped page and applies the changes locally.
 * Because uploadFile blocks on Tasks.await, the sync methods must not run on the main thread,
 * where Tasks.await throws.
 */
package app.sync

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.core.FileUtils
import app.data.repository.NoteRepository
import logging.Logger
import app.mapper2.NoteMapper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.quadedor.apps.timesheet.data.entities.Note
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class NoteSyncer(applicationContext: Context, repository: NoteRepository, mapper: NoteMapper) : BaseSync() {

    private val context: Context
    private val noteRepository: NoteRepository
    private val noteMapper: NoteMapper
    private val storage: FirebaseStorage
    private val storageRoot: StorageReference;

    init {
        this.context = applicationContext
        this.noteRepository = repository
        this.noteMapper = mapper
        this.storage = FirebaseStorage.getInstance()
        // All uploads go under this fixed bucket root, at the path user/<uid>/notes/<generated
        // name>.
        this.storageRoot = storage.getReferenceFromUrl("gs://sync-bucket.example")
    }

    /**
     * Uploads the files of notes that have a local file uri but no uploaded file name yet.
     */
    private suspend fun uploadNoteFiles(noteList: List<Note>, uid: String): List<Note> {
        for (note in noteList) {
            // A note with a non-empty fileName counts as already uploaded and is skipped, whatever
            // its fileUri holds.
            if (note.fileName != null && !note.fileName?.isEmpty()!!) {
                Logger.info(
                    "No File to upload: FileName: ${note.fileName}, " +
                            "Uri: ${note.fileUri}")
                continue
            }
            if(note.fileUri == null || note.fileUri?.isEmpty()!!) {
                Logger.info(
                    "No File to upload: FileName: ${note.fileName}, " +
                            "Uri: ${note.fileUri}")
                continue
            }
            val uri = Uri.parse(note.fileUri.toString())

            val fileName = uploadFile(uri, uid)

            // A null or empty name means the file was missing or the upload failed, so the note is
            // left unchanged and keeps no file name.
            if(fileName == null || fileName.isEmpty()){
                Logger.warn(
                    "File Upload failed: FileName: ${note.fileName}, " +
                            "Uri: ${note.fileUri}")
                continue
            }

            Logger.info("Upload Note File: ${fileName}")
            note.fileName = fileName
            // Setting lastUpdate to now lets syncNotes raise its returned sync time past this
            // edit; updateNote then saves the new file name.
            note.lastUpdate = System.currentTimeMillis()
            this.noteRepository.updateNote(note, uid)
        }

        // Returns the same list it was given, with the uploaded notes changed in place.
        return noteList;
    }

    private fun uploadFile(uri: Uri, uid: String) : String? {
        val info = DocumentFile.fromSingleUri(this.context, uri)!!
        if (!info.exists()) {
            Logger.warn("File Uri not found: ${uri}")
            return null
        }

        // The generated name is both the storage object name and the value later stored in
        // note.fileName.
        val fileName = FileUtils.generateUploadFileName(this.context, uri)
        val ref = storageRoot.child("user/${uid}/notes/$fileName")

        var returnFileName: String? = null
        try {

            // These listeners only log; the outcome is read from the awaited result below.
            val uploadTask = ref.putFile(uri)
                .addOnCanceledListener(::onUploadCanceled)
                .addOnFailureListener(::onUploadFailed)
                .addOnCompleteListener(::onUploadCompleted)

            // Tasks.await blocks this thread until the upload ends. A failed or cancelled upload
            // throws, which the catch turns into a null return.
            val result = Tasks.await<UploadTask.TaskSnapshot>(uploadTask)

            // The name is returned only when the snapshot carries a non-empty metadata path.
            if(result.metadata != null && !result.metadata?.path.isNullOrEmpty()) {
                returnFileName = fileName
            }
        } catch (e: Exception) {
            Logger.error(e, "File Upload error: ${uri}")
        }

        return returnFileName
    }

    private fun onUploadCanceled() {
        Logger.warn("File Upload canceled");
    }

    private fun onUploadFailed(e: Exception) {
        Logger.error(e, "File Upload failed");
    }

    private fun onUploadCompleted(task: Task<*>?) {
        Logger.info("File Upload completed");
    }

    suspend fun syncNotes(api: SynchronisationApi, uid: String, syncTime: Long): Long {
        // since stays fixed as the lower bound for every page query, while the local syncTime
        // tracks the largest lastUpdate seen.
        val since = syncTime
        var syncTime: Long = syncTime;
        val totalCount = noteRepository.countRecordsForUser(uid, syncTime)
        if (totalCount <= 0) {
            return syncTime
        }

        val pages = pageCount(totalCount, pageSize())
        var offset: Int
        for (page in 0 until pages) {

            // For example, if pageSize() returns 50, page 2 reads from offset 100.
            offset = page * pageSize()

            // get all notes which changed from last sync for the given user
            val items: List<Note> = noteRepository.getRecordsForUser(uid, since, pageSize(), offset) as List<Note>
            val uploadItems = uploadNoteFiles(items, uid)

            for (item in uploadItems) {
                // For example, with syncTime 1000 and items updated at 900 and 1500, syncTime ends
                // at 1500.
                syncTime = if (syncTime < item.lastUpdate) {
                    item.lastUpdate
                } else {
                    syncTime
                }
            }
            val modelItems = uploadItems.map { noteMapper.toSyncModel(it) }
            val syncRequest = SyncData(notes = modelItems)
            val response = api.postNoteSyncData(syncRequest).execute()
            if (!response.isSuccessful) {
                Logger.warn("Note sync request failed: ${response.code()}")
                // On a failed post this returns the original since, so the next run sends again
                // from that point. Pages applied earlier in this call stay applied.
                return since
            }

            //finally, apply the changes for the sent records
            noteRepository.applyChanges(uploadItems)
        }
        // The result includes any timestamps set during file upload in this run.
        return syncTime
    }

    /**
     * Returns at once unless the server's noteState is newer than lastSync. Otherwise it fetches
     * noteCount records in chunkSize() pieces.
     */
    suspend fun fetchNoteChunks(data: SyncData, lastSync: Long, api: SynchronisationApi, overwrite:Boolean) {
        //if the server has no newer records, we are done here
        if(data.noteState!! <= lastSync){
            return
        }

        //calculate the pages to sync
        val chunks = pageCount(data.noteCount!!, chunkSize())
        var offset: Int
        for (nr in 0 until chunks) {
            offset = nr * chunkSize()
            // A null body gives applyChunk a null list. overwrite is passed through unchanged.
            val chunkData = api.getNoteSyncData(lastSync, chunkSize(), offset).execute().body()
            applyChunk(chunkData?.notes, noteMapper, noteRepository, overwrite);
        }
    }
}
