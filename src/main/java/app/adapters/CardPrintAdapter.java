/*
 * Supplies one card print job to the Android print framework. onLayout answers with document info
 * named by PdfDrawer from the context, data rows and card. onWrite builds a new PDF from the
 * stored layout and data, streams it into the descriptor the framework supplies and reports every
 * page as written. Every callback and constructor argument must be non-null, and a null throws
 * before any work starts. No state is kept between calls, so each write draws the whole document
 * again.
 */
package app.adapters;

import app.card.Card;
import app.ui.PdfDrawer;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CardPrintAdapter extends PrintDocumentAdapter {
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancelled, LayoutResultCallback resultCallback, Bundle bundle) {
        if (oldAttributes == null) {
            Intrinsics.checkNotNullParameter(null, "oldAttributes");
            throw null;
        } else if (newAttributes == null) {
            Intrinsics.checkNotNullParameter(null, "newAttributes");
            throw null;
        } else if (cancelled == null) {
            Intrinsics.checkNotNullParameter(null, "cancelled");
            throw null;
        } else if (resultCallback == null) {
            Intrinsics.checkNotNullParameter(null, "resultCallback");
            throw null;
        } else if (bundle == null) {
            Intrinsics.checkNotNullParameter(null, "bundle");
            throw null;
        } else if (cancelled.isCanceled()) {
            // A cancelled layout is reported through onLayoutCancelled, and no document info is
            // built.
            resultCallback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(PdfDrawer.INSTANCE.getDocumentName(this.context, this.data, this.card));
            // Content type 0 is CONTENT_TYPE_DOCUMENT and page count -1 is PAGE_COUNT_UNKNOWN, so
            // the framework learns the number of pages only from the written PDF.
            builder.setContentType(0).setPageCount(-1).build();
            // The second argument tells the framework whether the content changed. It is true
            // whenever the new attributes differ from the old ones, for example after the user
            // picks another paper size, and the framework then asks for a new write.
            resultCallback.onLayoutFinished(builder.build(), !Intrinsics.areEqual(newAttributes, oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] ranges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancelled, WriteResultCallback resultCallback) {
        if (ranges == null) {
            Intrinsics.checkNotNullParameter(null, "ranges");
            throw null;
        } else if (cancelled == null) {
            Intrinsics.checkNotNullParameter(null, "cancelled");
            throw null;
        } else if (resultCallback != null) {
            // A new document is created for each write, so repeated writes never share drawn
            // pages.
            PrintedPdfDocument myDoc = PdfDrawer.INSTANCE.createDocument(this.context);
            try {
                PdfDrawer.INSTANCE.drawLayout(myDoc, this.layout, this.data);
                if (parcelFileDescriptor != null) {
                    myDoc.writeTo(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
                    // The requested page ranges are not consulted: the whole document is drawn and
                    // reported as ALL_PAGES.
                    resultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } catch (IOException e) {
                // An IOException from drawing or writing is reported as a failure with no message,
                // and the finally block still runs.
                resultCallback.onWriteFailed(null);
            } finally {
                // The PDF and the descriptor are closed on every path, including failure. An error
                // while closing the descriptor is swallowed so it cannot replace the result
                // already reported.
                myDoc.close();
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "resultCallback");
            throw null;
        }
    }

    public CardPrintAdapter(Context context, LinearLayout linearLayout, List<List<Object>> list, Card card) {
        // The four arguments are checked in order, and the first null one throws with its
        // parameter name.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (linearLayout == null) {
            Intrinsics.checkNotNullParameter(null, "doc");
            throw null;
        } else if (list == null) {
            Intrinsics.checkNotNullParameter(null, "data");
            throw null;
        } else if (card != null) {
            this.context = context;
            this.layout = linearLayout;
            this.data = list;
            this.card = card;
        } else {
            Intrinsics.checkNotNullParameter(null, "card");
            throw null;
        }
    }

    public final Context context;
    public final LinearLayout layout;
    public final List<List<Object>> data;
    public final Card card;
}
