/*
 * Robolectric tests of the free export limit, its purchase dialog and the billing manager. They
 * reuse ExportTest's helpers for choosing a card, opening the print screen, tapping and counting
 * PDF pages, with ExportTest's PdfDocument shadow installed. Preferences such as flatCards,
 * customText and productIds are committed before a print screen opens, because the dialog text and
 * the purchased state depend on them. Billing is driven by calling App.billingManager directly
 * with purchases built from JSON.
 */
package prilerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prilerio.app.ExportTest.GUESTS;
import static prilerio.app.ExportTest.cards;
import static prilerio.app.ExportTest.idle;
import static prilerio.app.ExportTest.openPrint;
import static prilerio.app.ExportTest.pdfPages;
import static prilerio.app.ExportTest.tap;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.ResourceIds;
import app.card.Card;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import prilerio.app.activities.App;
import prilerio.app.activities.PrintActivity;

/** Jobs 18 and 21: the free limit and its purchase dialog, and the billing manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExportTest.ShadowPdfDocument.class})
public class PurchaseTest {
    // Three cards stay within the five free ones, so the dialog shows the texts without the limit
    // part.
    private static final String THREE_GUESTS = "Ann Lee, 1\nBob Ray, 1\nCid Fox, 2";

    // Chosen before each test. Its sku is the product id that the purchase tests store and check.
    private Card card;

    @Before
    public void chooseCard() {
        card = ExportTest.chooseFirstCard();
        ExportTest.grantStorage();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        return ((TextView) latestDialog().findViewById(ResourceIds.dialogText)).getText().toString();
    }

    // Unlike PrintScreenTest's private copy, this version compares through toString() and is
    // visible to other tests in the package. It does not check visibility either.
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Builds a billing Purchase from its JSON text. The tests vary only productId, purchaseToken,
    // acknowledged and purchaseState.
    private static Purchase purchase(String json) throws JSONException {
        return new Purchase(json, "");
    }

    @Test
    public void overTheFreeLimitTheDialogOffersThePurchaseAndDiscardExportsTheFreeFive() throws IOException {
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.download);
        // Seven cards are over the free five, so the text is the saving prefix followed by the
        // limit offer.
        assertEquals(print.getString(R.string.saving) + print.getString(R.string.iapTextOffline_limit), dialogText());

        // Keep: the stand-in has no Google Play, so billing cannot start.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Keep tries to start billing, which is unavailable here. The screen shows the unavailable
        // message, nothing is purchased and no PDF is written.
        assertTrue(shows(print.getWindow().getDecorView(), print.getString(R.string.google_play_unavailable)));
        assertFalse(print.getPurchased());
        assertNull(print.pdfFile);

        tap(print, R.id.download);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        // Discard exports only the free five, and five cards fit on one PDF page.
        assertEquals(5, cards(print.activeCards));
        assertEquals(1, pdfPages(print.pdfFile));
    }

    @Test
    public void aPurchaseUpdateStoresItsProductAndReachesThePrintScreen() throws Exception {
        PrintActivity print = openPrint(card, GUESTS);
        assertFalse(print.getPurchased());
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // A successful update for the card's sku adds it to productIds. The export that was
        // waiting then goes on with all seven cards, which take two PDF pages at six per page.
        App.billingManager.onPurchasesUpdated(ok, Collections.singletonList(
                purchase("{\"productId\":\"" + card.getSku() + "\",\"purchaseToken\":\"t\",\"acknowledged\":false}")));
        idle(100);
        assertTrue(App.preferences().getStringSet("productIds", null).contains(card.getSku()));
        assertTrue(print.getPurchased());
        // The purchase goes on with the export it was made for, with every card.
        assertEquals(7, cards(print.activeCards));
        assertEquals(2, pdfPages(print.pdfFile));
    }

    @Test
    public void handlePurchasesSkipsPendingOnesAndOnlyAddsIds() throws JSONException {
        App.preferences().edit().putStringSet("productIds", Collections.singleton("c")).commit();
        // Entry a, with purchaseState 4, is not added, while b is added beside the earlier c. Ids
        // are only ever added, so handling b again without a token leaves the set as {b, c}.
        App.billingManager.handlePurchases(Arrays.asList(
                purchase("{\"productId\":\"a\",\"purchaseState\":4}"),
                purchase("{\"productId\":\"b\",\"purchaseToken\":\"t\",\"acknowledged\":false}")));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), App.preferences().getStringSet("productIds", null));

        App.billingManager.handlePurchases(Collections.singletonList(purchase("{\"productId\":\"b\"}")));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), App.preferences().getStringSet("productIds", null));
    }

    @Test
    public void theLimitDialogTextFollowsFlatCardsMessageAndCardCount() {
        // Flat with seven cards gives flat_limit and flat with three gives flat. Not flat, with a
        // custom message and three cards, gives the plain text. Sharing seven cards while
        // customText is still set gives the sharing prefix and limit_message.
        App.preferences().edit().putBoolean("flatCards", true).commit();
        PrintActivity print = openPrint(card, GUESTS);
        tap(print, R.id.download);
        assertEquals(print.getString(R.string.iapTextOffline_flat_limit), dialogText());

        print = openPrint(card, THREE_GUESTS);
        tap(print, R.id.download);
        assertEquals(print.getString(R.string.iapTextOffline_flat), dialogText());

        App.preferences().edit().putBoolean("flatCards", false).putString("customText", "Welcome").commit();
        print = openPrint(card, THREE_GUESTS);
        tap(print, R.id.download);
        assertEquals(print.getString(R.string.iapTextOffline), dialogText());

        print = openPrint(card, GUESTS);
        tap(print, R.id.share);
        assertEquals(print.getString(R.string.sharing) + print.getString(R.string.iapTextOffline_limit_message), dialogText());
    }
}
