/*
 * Renders the print activity's PDF into its pdfFile field and then runs an optional completion
 * callback, packaged as a no-argument function object that can be handed to code that runs it
 * later. The withOptions flag picks which PdfDrawer routine fills the given document: the card
 * routine, which uses the activity's active cards and current card, or the plain render routine.
 */
package app.activities.helpers;

import android.print.pdf.PrintedPdfDocument;

import app.ui.PdfDrawer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import prilerio.app.activities.PrintActivity;

public final class PrintTask extends Lambda<Unit> implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        PrintActivity activity = this.activity;
        // pdfFile is assigned before onComplete runs, so a completion callback can already read
        // the finished file.
        activity.pdfFile = withOptions ? PdfDrawer.INSTANCE.renderCards(document, activity.activeCards, activity.getCard(), this.activity) : PdfDrawer.INSTANCE.render(document, activity);
        Function0<Unit> onComplete = this.onComplete;
        if (onComplete != null) {
            onComplete.invoke();
        }
        return Unit.INSTANCE;
    }

    public PrintTask(PrintActivity activity, boolean withOptions, PrintedPdfDocument document, Function0<Unit> onComplete) {
        super(0);
        this.activity = activity;
        this.withOptions = withOptions;
        this.document = document;
        this.onComplete = onComplete;
    }

    public final Function0<Unit> onComplete;
    public final boolean withOptions;
    public final PrintedPdfDocument document;
    public final PrintActivity activity;
}
