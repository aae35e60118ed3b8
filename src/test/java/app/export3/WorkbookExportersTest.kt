/*
 * Writes the same two ExportItems through the XLS exporter and the XLSX exporter into memory and
 * reads the bytes back. The XLS is read with the jxl reader; the XLSX is opened as a zip, and the
 * text of its xl/ entries is searched. The export options are the first ones ExportFlows emits
 * from a fresh preferences repository, with task id and description switched on and images off, so
 * the ID column and both descriptions must appear.
 */
package app.export3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AppCoroutineDispatchers
import app.data.repository.ExportFlows
import app.prefs.UserPreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import com.quadedor.apps.timesheet.data.dtos.ExportFilterDto
import com.quadedor.apps.timesheet.data.dtos.ExportItem
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkbookExportersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * runBlocking takes the first emitted options once, at construction; copy then sets the three
     * flags whatever the stored values are.
     */
    private val options = runBlocking {
        ExportFlows(UserPreferencesRepository(context, FirebaseAuth.getInstance(),
            AppCoroutineDispatchers(Dispatchers.Default, Dispatchers.IO, Dispatchers.IO))).getExportOptions().first()
    }.copy(showTaskId = true, showTaskDescription = true, showImages = false)
    private val items = listOf(
        ExportItem(taskId = "t1", number = 1, start = 1_704_099_600_000L, end = 1_704_106_800_000L, duration = 7_200_000L, description = "Design"),
        ExportItem(taskId = "t2", number = 2, start = 1_704_186_000_000L, end = 1_704_189_600_000L, duration = 3_600_000L, description = "Review"),
    )

    @Test
    fun xlsWritesOneRowPerTaskUnderTheHeader() {
        val out = ByteArrayOutputStream()
        // writeWorkbook returns the workbook; write and then close put it into out before the
        // bytes are read back.
        TimesheetExporter().writeWorkbook(context, ExportFilterDto(), options, items, out, false).apply { write(); close() }

        val sheet = jxl.Workbook.getWorkbook(ByteArrayInputStream(out.toByteArray())).getSheet(0)
        assertEquals("ID", sheet.getCell(0, 0).contents)
        // Row 0 holds the header, so the task ids sit in column 0 of rows 1 and 2.
        assertEquals(listOf("t1", "t2"), (1..2).map { sheet.getCell(0, it).contents })
        // The description column is not pinned, so every column of row 2 is searched for Review.
        assertTrue((0 until sheet.columns).any { sheet.getCell(it, 2).contents == "Review" })
    }

    @Test
    fun xlsxWritesBothTasks() {
        val out = ByteArrayOutputStream()
        WorkbookExporter().writeWorkbook(context, ExportFilterDto(format = "xlsx"), options, items, out)

        // ZipFile needs a file on disk, so the bytes are copied to a temporary file that is
        // deleted on exit.
        val file = java.io.File.createTempFile("export", ".xlsx").apply { writeBytes(out.toByteArray()); deleteOnExit() }
        val text = ZipFile(file).use { zip ->
            zip.entries().toList().filter { it.name.startsWith("xl/") }.joinToString { zip.getInputStream(it).readBytes().decodeToString() }
        }
        // Matching >value< finds each string as the whole text of an XML element, not as part of a
        // longer value.
        listOf(">ID<", ">t1<", ">t2<", ">Design<", ">Review<").forEach { assertTrue(it, text.contains(it)) }
    }
}
