package prilerio.app.utils

import android.app.Activity
import android.content.Context
import android.print.pdf.PrintedPdfDocument
import app.ui.PdfDrawer
import java.io.File

/** The print screen's PDF file steps under the names it calls: see app.ui.PdfDrawer. */
object PdfExporter {
    @JvmStatic
    fun createDocument(context: Context): PrintedPdfDocument = PdfDrawer.createDocument(context)

    @JvmStatic
    fun save(file: File?, activity: Activity) = PdfDrawer.save(file, activity)

    @JvmStatic
    fun share(file: File?, activity: Activity) = PdfDrawer.share(file, activity)
}
