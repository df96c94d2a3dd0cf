package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.print.PrintAttributes
import android.print.pdf.PrintedPdfDocument
import android.support.design.widget.Snackbar
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.LinearLayout
import app.analytics.AnalyticsLogger
import app.analytics.ErrorCategory
import app.card.Card
import prilerio.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The print screen's PDF and print job: the document, its pages drawn from the print layout, the
 * file it is written to, and the download, share and print steps. prilerio.app.utils' PdfExporter
 * and PrintHelper are the same job under the names the print screen calls.
 */
class PdfDrawer {

    companion object {
        /** The job under the names the Java callers read. */
        @JvmField val INSTANCE: Companion = this
        @JvmField val companion: Companion = this

        /** A4 pages in colour without margins; each page is filled by drawLayout. */
        fun createDocument(context: Context): PrintedPdfDocument {
            val attributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
            return PrintedPdfDocument(context, attributes)
        }

        /**
         * One PDF page for each page view of the print layout (rebuildPrintLayout puts one there
         * for each entry of data), the view scaled to the page's width.
         */
        fun drawLayout(document: PrintedPdfDocument, layout: LinearLayout, data: List<List<Any>>) {
            for (index in 0 until layout.childCount) {
                val view = layout.getChildAt(index)
                val page = document.startPage(index)
                val scale = document.pageWidth.toFloat() / view.width
                page.canvas.scale(scale, scale)
                view.draw(page.canvas)
                document.finishPage(page)
            }
        }

        fun draw(document: PrintedPdfDocument, layout: LinearLayout, data: List<List<Any>>) =
            drawLayout(document, layout, data)

        /** The file and print job name: the card's id and the number of pages. */
        fun getDocumentName(context: Context, data: List<List<Any>>, card: Card): String =
            context.getString(R.string.document_name, card.id, data.size)

        /** Writes the drawn document to the Downloads folder of the external storage. */
        fun renderCards(document: PrintedPdfDocument, data: List<List<Any>>, card: Card, context: Context): File {
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            folder.mkdirs()
            return write(document, File(folder, getDocumentName(context, data, card)))
        }

        /** Writes the drawn document to the app's cache, where sharing reads it. */
        fun render(document: PrintedPdfDocument, context: Context): File {
            val folder = File(context.cacheDir, "pdf")
            folder.mkdirs()
            return write(document, File(folder, context.getString(R.string.shared_document_name)))
        }

        private fun write(document: PrintedPdfDocument, file: File): File {
            FileOutputStream(file).use { document.writeTo(it) }
            document.close()
            return file
        }

        /** Tells where the downloaded file is. */
        fun save(file: File?, activity: Activity) {
            Snackbar.make(activity.findViewById(android.R.id.content),
                activity.getString(R.string.pdf_saved, file!!.name), Snackbar.LENGTH_LONG).show()
        }

        /** Hands the file to the apps that take a PDF, through the app's FileProvider. */
        fun share(file: File?, activity: Activity) {
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file!!)
            val intent = Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_pdf)))
        }

        /**
         * Once the spinner shows: draws the pages (render) and writes and hands on the file
         * (finish). The spinner is hidden (hideSpinner) either way; a failure is reported, as
         * STORAGE when the file could not be written.
         */
        fun exportDocument(activity: Activity, view: View, document: PrintedPdfDocument,
                           render: () -> Any?, finish: () -> Any?, hideSpinner: () -> Any?) {
            view.post {
                try {
                    render()
                    finish()
                } catch (e: Exception) {
                    reportFailure(view, if (e is IOException) ErrorCategory.STORAGE else ErrorCategory.PRINTING)
                } finally {
                    hideSpinner()
                }
            }
        }

        /** Once the spinner shows: hands the print job to the print manager (print). */
        fun startPrint(activity: Activity, view: View, print: () -> Any?, hideSpinner: () -> Any?) {
            view.post {
                try {
                    print()
                } catch (e: Exception) {
                    reportFailure(view, ErrorCategory.PRINTING)
                } finally {
                    hideSpinner()
                }
            }
        }

        private fun reportFailure(view: View, category: ErrorCategory) {
            Snackbar.make(view, R.string.export_failed, Snackbar.LENGTH_LONG).show()
            AnalyticsLogger.logError(category)
        }
    }
}
