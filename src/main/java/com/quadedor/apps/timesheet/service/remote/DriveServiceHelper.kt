package com.quadedor.apps.timesheet.service.remote

import timber.log.Timber
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import java.io.IOException

/**
 * A utility for creating Drive files and folders via the REST API.
 */
class DriveServiceHelper(private val driveService: Drive) {

    /**
     * Retrieves the path to a directory, creating missing directories along the way.
     *
     * @param paths The path elements leading to the directory.
     * @return A [List] of IDs where each node is a path element, corresponding with the Drive
     * [File] ID of each directory in the path hierarchy.
     */
    private fun getDrivePath(paths: List<String>): List<String> {

        // Holds one more ID than there are path elements: for ["A", "B"] the result is [root, idA,
        // idB], and for no elements it is just [root].
        val output: MutableList<String> = mutableListOf()

        // "root" is the Drive alias for the user's top-level folder, where the walk starts.
        var parent = "root"

        paths.forEach { path ->
            output.add(parent)
            // Each name is looked up only under the folder just resolved, so a same-named folder
            // elsewhere is never matched.
            parent = this.getFolderId(parent = parent, path = path)
        }

        output.add(parent)

        return output.toList()
    }

    // Escapes backslashes and quotes for use inside a Drive query string literal
    private fun escapeQuery(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * Retrieves a folder ID by name and parent ID pair.
     *
     * @param parent The parent folder ID.
     * @param path The folder name.
     * @return The Drive [File] ID of the retrieved or created folder.
     */
    private fun getFolderId(parent: String, path: String): String {

        Timber.d("Drive Path: %s, Parent: %s", path, parent)

        // Both values are escaped so a quote in a folder name cannot end the query literal early.
        val query: Drive.Files.List? = this
            .driveService
            .Files()
            .list()?.setQ(

                "mimeType = 'application/vnd.google-apps.folder' " +
                        "and name = '${escapeQuery(path)}' " +
                        "and '${escapeQuery(parent)}' in parents " +
                        "and trashed = false "
            )

        val list: FileList? = query?.execute()

        // A null list or null files counts as no match and falls through to creating the folder.
        if (list != null &&
            list.files != null &&
            list.files.isNotEmpty()
        ) {
            // When several folders share this name under one parent, the first one returned is
            // used.
            return list.files[0].id
        }

        return this.driveService.Files()
            .create(
                File()
                    .setParents(listOf(parent))
                    .setMimeType("application/vnd.google-apps.folder")
                    .setName(path)
            )
            .execute()
            .id
    }

    /**
     * Creates a new file via the Drive REST API.
     *
     * @param title The file title
     * @param mimeType The file type
     * @param paths List of path elements leading to the new file
     * @param filePath File to create the new file for
     */
    @Throws(IOException::class)
    fun createFile(title: String?, mimeType: String?, paths: List<String>, filePath: java.io.File?): String {

        // Create a new file metadata object
        val metadata: File = File()
            .setMimeType(mimeType)
            .setName(title)

        // Get the path structure
        val driverPath: List<String> = this.getDrivePath(paths = paths)

        // If valid
        if (driverPath.isNotEmpty()) {
            // Set the last element as parent
            metadata.parents = listOf(driverPath[driverPath.size - 1])
        }

        // Create the file content
        val fileContent = FileContent(mimeType, filePath)

        // Create a new file
        val result: File = this.driveService.Files()
            .create(metadata, fileContent)
            .execute()
            ?: throw IOException("Null result when requesting file creation.")

        // Because the path list always holds at least root, the file is always given an explicit
        // parent.
        return result.id
    }

}
