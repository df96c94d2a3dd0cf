package prilerio.app.utils

import android.app.Activity
import android.print.pdf.PrintedPdfDocument
import android.view.View
import app.ui.PdfDrawer

/** The print screen's export and print runs under the names it calls: see app.ui.PdfDrawer. */
object PrintHelper {
    @JvmStatic
    fun exportDocument(activity: Activity, view: View, document: PrintedPdfDocument,
                       render: () -> Any?, finish: () -> Any?, hideSpinner: () -> Any?) =
        PdfDrawer.exportDocument(activity, view, document, render, finish, hideSpinner)

    @JvmStatic
    fun startPrint(activity: Activity, view: View, print: () -> Any?, hideSpinner: () -> Any?) =
        PdfDrawer.startPrint(activity, view, print, hideSpinner)
}
