/*
 * Robolectric tests of the print screen's download, share and print actions for a card the
 * preferences mark as bought. Each test gets its card by tapping the main screen's first card,
 * opens PrintActivity with that card and seven guest lines, taps a menu item and idles the main
 * looper so the posted run finishes. ShadowPdfDocument records page sizes and writes a minimal PDF
 * whose page objects pdfPages counts; ShadowPrintManager keeps the adapter handed to print so the
 * test can call its onWrite itself.
 */
package prilerio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ResourceIds;
import app.adapters.CardPrintAdapter;
import app.card.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import prilerio.app.activities.App;
import prilerio.app.activities.MainActivity;
import prilerio.app.activities.PrintActivity;

/** Job 17: download, share and print the PDF of an owned card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExportTest.ShadowPdfDocument.class, ExportTest.ShadowPrintManager.class})
public class ExportTest {
    /** Seven guests: two pages of six cards. */
    static final String GUESTS = "Gus Hill, 3\nBob Ray, 1\nAnn Lee, 2\nDan Orr, 2\nFay Kim, 3\nEve Ash, 4\nCid Fox, 1";

    /**
     * The host has no native PDF writer: PdfDocument's native side keeps the pages' sizes and
     * writes them as a plain PDF, a page object for each page.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Static because nativeStartPage is static and cannot reach the instance: it holds the
         * size of the page last started until nativeFinishPage copies it into pages, so start and
         * finish must alternate.
         */
        private static int[] pageSize;
        private static Canvas canvas;
        /**
         * One entry for each finished page of this document, in page order; nativeWriteTo writes
         * one page object for each.
         */
        private final List<int[]> pages = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            // The handle returned here is passed back to the other native methods, which all
            // ignore it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            pageSize = new int[] {width, height};
            canvas = new Canvas();
            // The page's canvas is built over this handle, so drawLayout has a Canvas to draw each
            // view on; nothing drawn is kept.
            return canvas.getNativeCanvasWrapper();
        }

        @Implementation
        protected void nativeFinishPage(long document) {
            // This stores the array itself, which is safe to keep because nativeStartPage makes a
            // new one for every page.
            pages.add(pageSize);
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) {
                // Page objects are numbered from 3, after the catalog (1) and the page tree (2);
                // with two pages, kids is "3 0 R 4 0 R ".
                kids.append(3 + i).append(" 0 R ");
            }
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
            for (int[] size : pages) {
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + size[0] + " " + size[1] + "] >>");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            // The xref has one entry per object plus the free entry 0, so two pages give four
            // objects and the header "0 5".
            StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int i = 0; i < objects.size(); i++) {
                // Each offset is the length written so far, which is the byte offset because the
                // text is ASCII; each entry is the 20 bytes a PDF xref line takes.
                xref.append(String.format("%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int start = pdf.length();
            pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                    .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
            out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    /** Keeps the adapter of the last print job (the host has no print spooler). */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        /**
         * Static so the test can read it after the activity has printed; the print test clears it
         * first so that an earlier test's adapter cannot pass.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    private Card card;

    @Before
    public void chooseCard() {
        // Runs before each test, so every test starts from the main screen's first card.
        card = chooseFirstCard();
        // Storing the card's sku under productIds marks the card as bought; commit writes
        // synchronously, so the activities built next can read it.
        App.preferences().edit().putStringSet("productIds", Collections.singleton(card.getSku())).commit();
    }

    /** The intent a tap on the main screen's first card starts the guest screen with. */
    static Intent tapFirstCard() {
        App.preferences().edit().putBoolean("hueTutorial", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(ResourceIds.recyclerView);
        // Clicks the card view in the first row; Robolectric records the intent this starts
        // instead of opening it, and getNextStartedActivity returns that intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.cardView).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The card a tap on the main screen's first card opens the guest screen with. */
    static Card chooseFirstCard() {
        // Marks external storage as mounted for every test, through chooseCard, before the
        // download tests write to the Downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return tapFirstCard().getParcelableExtra("card");
    }

    static void idle(long ms) {
        // Runs the main looper's tasks due within ms, including the ones view.post queues for
        // exportDocument and startPrint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The print screen as the guest screen's checkmark opens it. */
    static PrintActivity openPrint(Card card, String guests) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class)
                .putExtra("card", card).putExtra("guests", guests);
        PrintActivity print = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        idle(10);
        return print;
    }

    static void tap(PrintActivity print, int id) {
        shadowOf(print).clickMenuItem(id);
        // 100 ms lets the posted export or print run, and the spinner be hidden, before the test
        // checks the result.
        idle(100);
    }

    static void grantStorage() {
        // Grants only the storage permission; when it is missing, the download asks for it, as the
        // second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The number of pages of a PDF file, which must start with %PDF. */
    static int pdfPages(File file) throws IOException {
        // ISO-8859-1 maps every byte to one char, so any file can be read as text.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // The limit -1 keeps empty trailing pieces, so the count is the number of occurrences, and
        // the trailing space skips "/Type /Pages"; two page objects give three pieces, so 2.
        return pdf.split("/Type /Page ", -1).length - 1;
    }

    static int previewPages(PrintActivity print) {
        return ((RecyclerView) print.findViewById(ResourceIds.previewRecycler)).getAdapter().getItemCount();
    }

    static int cards(List<? extends List<?>> pages) {
        int count = 0;
        for (List<?> page : pages) {
            // Each page is a list of the cards on it, so the sum is the number of cards; the seven
            // guest lines give 7.
            count += page.size();
        }
        return count;
    }

    @Test
    public void downloadWritesEveryCardToAPdfWithAPagePerPreviewPage() throws IOException {
        grantStorage();
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.download);
        File file = print.pdfFile;
        // renderCards writes to the public Downloads folder, so the file's parent is named after
        // it.
        assertEquals(Environment.DIRECTORY_DOWNLOADS, file.getParentFile().getName());
        // Seven guests at six cards a page give two preview pages.
        assertEquals(2, previewPages(print));
        assertEquals(previewPages(print), pdfPages(file));
        assertEquals(7, cards(print.activeCards));
        assertEquals(View.GONE, print.findViewById(ResourceIds.spinner).getVisibility());
        assertTrue(App.preferences().getBoolean("fileAction", false));
    }

    @Test
    public void downloadAsksForStorageFirstAndWritesOnceGranted() throws IOException {
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.download);
        ShadowActivity.PermissionsRequest request = shadowOf(print).getLastRequestedPermission();
        // Without the grant, the screen requests storage with request code 0 and writes nothing
        // yet.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(print.pdfFile);

        grantStorage();
        // Delivers the grant as the system would; the screen then runs the same download.
        print.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertEquals(2, pdfPages(print.pdfFile));
    }

    @Test
    public void aDownloadThatCannotBeWrittenHidesTheSpinnerAndSaysSo() throws IOException {
        grantStorage();
        // Replacing the Downloads folder with a plain file makes mkdirs fail and opening the
        // output file throw an IOException.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.getParentFile().mkdirs();
        downloads.delete();
        assertTrue(downloads.createNewFile());
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.download);
        // exportDocument catches the failure and reports it as STORAGE, so no file is kept, the
        // spinner is still hidden in finally, and the export_failed snackbar shows.
        assertNull(print.pdfFile);
        assertEquals(View.GONE, print.findViewById(ResourceIds.spinner).getVisibility());
        assertTrue(PurchaseTest.shows(print.getWindow().getDecorView(), print.getString(R.string.export_failed)));
        downloads.delete();
    }

    @Test
    public void shareHandsThePdfToASendChooser() throws IOException {
        // No storage grant is given here; the file reaches other apps through the app's
        // FileProvider.
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.share);
        Intent chooser = shadowOf(print).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("prilerio.app.fileprovider", uri.getAuthority());
        assertEquals(print.pdfFile.getName(), uri.getLastPathSegment());
        assertEquals(2, pdfPages(print.pdfFile));
    }

    @Test
    public void printGivesThePrintManagerAnAdapterThatWritesThePdf() throws IOException {
        // Cleared first so that only this test's print job can satisfy the checks below.
        ShadowPrintManager.adapter = null;
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.print);
        assertTrue(ShadowPrintManager.adapter instanceof CardPrintAdapter);
        assertEquals(View.GONE, print.findViewById(ResourceIds.spinner).getVisibility());

        // The print spooler's descriptor, over a plain stream: the host cannot close a real one.
        File out = new File(print.getCacheDir(), "printed.pdf");
        FileOutputStream stream = new FileOutputStream(out);
        // Wraps no real descriptor: the overrides send the adapter's writes to stream and its
        // close to the stream's close.
        ParcelFileDescriptor descriptor = new ParcelFileDescriptor((ParcelFileDescriptor) null) {
            @Override
            public FileDescriptor getFileDescriptor() {
                try {
                    return stream.getFD();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void close() throws IOException {
                stream.close();
            }
        };
        List<PageRange> written = new ArrayList<>();
        // Called directly, because nothing else drives the adapter; the cancellation signal is
        // never cancelled.
        ShadowPrintManager.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        Collections.addAll(written, pages);
                    }
                });
        // Exactly one finish callback, reporting all pages; a second call or any other range would
        // fail this equality.
        assertEquals(Collections.singletonList(PageRange.ALL_PAGES), written);
        // The printed PDF has as many pages as the downloaded one.
        assertEquals(2, pdfPages(out));
    }
}
