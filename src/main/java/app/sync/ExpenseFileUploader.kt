/*
 * Pushes locally changed expenses to a sync API page by page and pulls server expenses back in
 * chunks. syncExpenses drives the push: for each page it calls uploadFiles, which calls uploadFile
 * for each expense that still needs its attachment uploaded to Firebase Storage, then posts the
 * mapped page. uploadFile blocks until the upload ends, so the push must run off the main thread.
 * downloadExpenses goes the other way and hands each fetched chunk to applyChunk, while paging and
 * chunk sizes come from BaseSync.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.core.FileUtils
import app.data.repository.ExpenseRepository
import androidx.documentfile.provider.DocumentFile
import logging.Logger
import app.mapper2.ExpenseMapper
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.quadedor.apps.timesheet.data.entities.Expense
import io.timesheet.sync.SynchronisationApi
import io.timesheet.sync.model.SyncData

class ExpenseFileUploader(private val context: Context,
                          private val repository: ExpenseRepository,
                          private val mapper: ExpenseMapper) : BaseSync() {

  private val storage = FirebaseStorage.getInstance()
  private val storageRoot = storage.getReferenceFromUrl("gs://app-storage.example")

  private suspend fun uploadFiles(expenses: List<Expense>, userId: String): List<Expense> {
    for (expense in expenses) {
      // Only expenses with a local Uri but no uploaded file name get an upload; all others pass
      // through unchanged.
      if (expense.fileName.isNullOrEmpty() && !expense.fileUri.isNullOrEmpty()) {
        val fileUri = expense.fileUri?.let { Uri.parse(it) }
        val fileName = uploadFile(fileUri!!, userId)
        if (!fileName.isNullOrEmpty()) {
          Logger.debug("Upload Expense File: $fileName")
          // Setting fileName and a fresh lastUpdate makes the posted page carry the stored name
          // and lets this newer timestamp raise lastSync.
          expense.fileName = fileName
          expense.lastUpdate = System.currentTimeMillis()
          repository.updateExpense(expense, userId)
        } else {
          Logger.warn("File Upload failed: FileName: ${expense.fileName}, Uri: ${expense.fileUri}")
        }
      } else {
        Logger.debug("No File to upload: FileName: ${expense.fileName}, Uri: ${expense.fileUri}")
      }
    }
    return expenses
  }

  private fun uploadFile(uri: Uri, userId: String): String? {
    val documentFile = DocumentFile.fromSingleUri(context, uri)!!
    if (documentFile.exists()) {
      val fileName = FileUtils.generateUploadFileName(context, uri)
      // Files are stored under a per-user path, so the same generated name can exist for different
      // users.
      val fileRef = storageRoot.child("user/${userId}/expenses/$fileName")
      try {
        val uploadTask = fileRef.putFile(uri)
          .addOnCanceledListener { Logger.warn("File Upload canceled") }
          .addOnFailureListener {
            /* Handle unsuccessful uploads */
            Logger.error(it, "File Upload failed")
          }
          .addOnCompleteListener {
            Logger.debug("File Upload completed")
          }
        // Tasks.await waits for the upload and throws if it failed or was canceled; the catch
        // below turns that into a null result.
        val uploadTaskSnapshot: UploadTask.TaskSnapshot = Tasks.await(uploadTask)
        // A name is returned only when the finished upload reports a non-empty metadata path.
        return if (uploadTaskSnapshot.metadata != null && !uploadTaskSnapshot.metadata?.path.isNullOrEmpty()) {
          fileName
        } else {
          null
        }
      } catch (e: Exception) {
        Logger.error(e, "File Upload error: $uri")
      }
    } else {
      Logger.warn("File Uri not found: $uri")
    }
    return null
  }

  suspend fun syncExpenses(apiSync: SynchronisationApi, userId: String, lastUpdate: Long) : Long {
    // lastSync keeps the largest lastUpdate seen, while lastUpdate stays the fixed query bound for
    // every page.
    var lastSync = lastUpdate
    val recordCount: Int = repository.countRecordsForUser(userId, lastSync)
    if (recordCount <= 0) {
      return lastSync
    }
    val numberOfPages: Int = pageCount(recordCount, pageSize())
    for (page in 0 until numberOfPages) {
      // Pages are read at offset page * pageSize(), so with a page size of 50, page 2 starts at
      // record 100.
      val records: List<Expense> = repository.getRecordsForUser(userId, lastUpdate,
        pageSize(), page * pageSize()) as List<Expense>
      val updateRecords = uploadFiles(records, userId)
      updateRecords.forEach { record -> if (lastSync < record.lastUpdate) lastSync = record.lastUpdate }
      val result = SyncData(expenses = updateRecords.map { record -> mapper.toSyncModel(record) })
      val apiCall = apiSync.postExpenseSyncData(result)
      val response = apiCall.execute()
      if (!response.isSuccessful) {
        Logger.warn("Expense sync failed: ${response.code()}")
        // A failed post returns the original bound, so the next run restarts from the same
        // lastUpdate.
        return lastUpdate
      }
      // Local changes are applied only after the server has accepted the page.
      repository.applyChanges(updateRecords)
    }
    return lastSync
  }

  suspend fun downloadExpenses(files: SyncData, lastUpdate: Long, apiSync: SynchronisationApi, forceUpdate: Boolean) {
    // Nothing is fetched unless the server's expense state is newer than lastUpdate.
    if (files.expenseState!! <= lastUpdate) {
      return
    }
    val numberOfPages: Int = pageCount(files.expenseCount!!, chunkSize())
    for (page in 0 until numberOfPages) {
      // load new expenses from server
      val apiCall = apiSync.getExpenseSyncData(lastUpdate, chunkSize(),
        page * chunkSize())
      val response = apiCall.execute()
      // A missing response body gives null, which is passed to applyChunk as it stands.
      val downloadExpenses = response.body()?.expenses
      applyChunk(downloadExpenses, mapper, repository, forceUpdate)
    }
  }
}
