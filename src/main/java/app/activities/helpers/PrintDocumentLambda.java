/*
 * Fills a PDF print document from the print screen. It first rebuilds the print layout, then hands
 * the PDF, the printGroup layout and the activity's active cards to PdfDrawer to draw.
 */
package app.activities.helpers;

import android.print.pdf.PrintedPdfDocument;
import android.widget.LinearLayout;

import app.ResourceIds;
import app.ui.PdfDrawer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prilerio.app.activities.PrintActivity;

public final class PrintDocumentLambda extends Lambda implements Function0 {
    public final PrintActivity activity;
    public final PrintedPdfDocument pdf;

    public PrintDocumentLambda(PrintActivity printActivity, PrintedPdfDocument printedPdfDocument) {
        super(0);
        this.activity = printActivity;
        this.pdf = printedPdfDocument;
    }

    @Override
    public Object invoke() {
        // Rebuilding comes first so that printGroup matches the current print options before it is
        // drawn. Without it, the last layout built would be drawn.
        PrintActivity.rebuildPrintLayout(this.activity);
        PdfDrawer.Companion companion = PdfDrawer.companion;
        PrintedPdfDocument printedPdfDocument = this.pdf;
        LinearLayout linearLayout = (LinearLayout) this.activity.findCachedView(ResourceIds.printGroup);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "printGroup");
        companion.draw(printedPdfDocument, linearLayout, this.activity.activeCards);
        return Unit.INSTANCE;
    }
}
