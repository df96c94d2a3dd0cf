/*
 * Collects usage events from the screens and sends each one, tagged with the per-process
 * sessionTag, as a map of string fields to a server path through HttpRequest signed with
 * signature. The screens fill shared counters and flags in the static fields through the reporter,
 * and the matching event reads them and then resets them. Events sent through sendRequest that
 * fail or get an answer other than 200 are queued in failedRequests on the main thread. After the
 * first session event, a retry pass resends queued entries on the attempt counts in retryDelays
 * and drops them once the count passes the last one. The Companion instance, also exposed as
 * INSTANCE, and the static wrappers at the end both forward to the same reporter methods.
 */
package app.analytics;

import app.card.Card;
import app.card.HttpRequest;
import app.ui.CardSize;
import app.ui.ElapsedTimer;
import app.ui.RepeatingTask;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import lib.common.core.base.ext.util.Extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Response;

import prilerio.app.activities.App;

/**
 * A class, handling all analytics events happening in the application.
 */
public final class AnalyticsLogger {
    /* Vars */

    public static String signature = "";
    public static String documentTag = "";
    /**
     * The main thread adds entries in queueFailedRequest and walks copies in the retry pass, while
     * the response callback in retryFailedRequest removes answered entries; the synchronized
     * wrapper guards each single add or remove.
     */
    public static List<ProductEntry> failedRequests = Collections.synchronizedList(new ArrayList<ProductEntry>());
    /**
     * Created once when the class loads, so every event of one process carries the same tag.
     */
    public static String sessionTag = Extensions.newTag();
    /**
     * Set by sendSession after its first send, so later calls do nothing and the retry task is
     * started at most once per process.
     */
    public static boolean sessionSent = false;
    /**
     * Replaced in sendSession by the stored count plus one; 1 is only the value before that runs.
     */
    public static int sessionCount = 1;
    /**
     * Attempt counts on which retryFailedRequest resends an entry; counts in between are skipped,
     * and a count above the last value drops the entry. Only the last element is used as the
     * cutoff, so the largest value must stay last or the larger counts before it would never be
     * reached.
     */
    public static final int[] retryDelays = {1, 2, 4, 6, 10, 20, 30, 50, 70, 90};

    /**
     * Only stored and read back through the reporter; sendCard uses its own wasRestored argument,
     * not this field.
     */
    public static boolean wasRestored = false;
    public static Integer pendingRating = null;
    /**
     * The screens add ids through getHueChangeIds; sendCard joins them with "-" and then clears
     * the list, so each id goes out with one card event.
     */
    public static ArrayList<String> hueChangeIds = new ArrayList<>();
    // The value sent as "propOfCardsShown" is maxScrolledPercent, which the card list writes.
    public static int propOfCardsShown = 0;
    /**
     * Never reset here, so the last written percentage carries over into every later card event
     * until it is set again.
     */
    public static int maxScrolledPercent = 0;
    /**
     * sendRate adds it only when above zero, so 0 means no stars are sent.
     */
    public static int stars = 0;
    /**
     * Sent with each message event and set back to 0 by sendMessage afterwards, whether or not the
     * message text was empty.
     */
    public static int timesSizeButtonTapped = 0;
    /**
     * Adds "hueSliderTutorial" to the next card event only; sendCard clears it after sending.
     */
    public static boolean showHueTutorial = false;

    /* Public Properties */

    public final static Companion reporter = new Companion(null);
    /**
     * The same object as reporter under a second name.
     */
    public static final Companion INSTANCE = reporter;

    /* Public Classes */

    public static class EventReporter {

        /**
         * The marker argument is not used; Companion passes it through from its own constructor.
         */
        public EventReporter(DefaultConstructorMarker marker) {}

        public final void setSignature(String value) {
            if (value != null) {
                AnalyticsLogger.signature = value;
            } else {
                // A null value throws through Kotlin's null-check helper, so signature is never
                // set to null through this setter.
                Intrinsics.checkNotNullParameter(null, "<set-?>");
                throw null;
            }
        }

        public final void setHueSliderTutorial(boolean value) {
            AnalyticsLogger.showHueTutorial = value;
        }

        public final int getTimesSizeButtonTapped() {
            return AnalyticsLogger.timesSizeButtonTapped;
        }

        public final void setPendingRating(Integer value) {
            AnalyticsLogger.pendingRating = value;
        }

        public final void setWasRestored(boolean value) {
            AnalyticsLogger.wasRestored = value;
        }

        public final void setStars(int value) {
            AnalyticsLogger.stars = value;
        }

        public final void setTimesSizeButtonTapped(int value) {
            AnalyticsLogger.timesSizeButtonTapped = value;
        }

        public final boolean getWasRestored() {
            return AnalyticsLogger.wasRestored;
        }

        public final Integer getPendingRating() {
            return AnalyticsLogger.pendingRating;
        }

        public final ArrayList<String> getHueChangeIds() {
            return AnalyticsLogger.hueChangeIds;
        }

        /**
         * Both this getter and the setter below work on maxScrolledPercent, the value sendCard
         * sends.
         */
        public final int getPropOfCardsShown() {
            return AnalyticsLogger.maxScrolledPercent;
        }

        public final void setPropOfCardsShown(int value) {
            AnalyticsLogger.maxScrolledPercent = value;
        }

        public final String getSignature() {
            return AnalyticsLogger.signature;
        }

        /**
         * Returns the live shared list, not a copy, so callers that walk it while entries are
         * removed must copy it first, as the retry pass does.
         */
        public final List<ProductEntry> getFailedRequests() {
            return AnalyticsLogger.failedRequests;
        }

        /* Public Functions */

        public final void sendRate(FeedbackKind action, boolean wasDismissed) {
            // Mutable so the optional fields below can be added; fields with no value are left out
            // rather than sent empty.
            Map<String, String> data = MapsKt.mutableMapOf(new Pair<String, String>("sessionTag", AnalyticsLogger.sessionTag));
            if (wasDismissed) {
                data.put("dismissed", "1");
            }
            int num = AnalyticsLogger.stars;
            if (num > 0) {
                data.put("stars", String.valueOf(num));
            }
            if (action != null) {
                // The action's string form is lowercased with Locale.ROOT so the result does not
                // depend on the device language.
                data.put("action", String.valueOf(action).toLowerCase(Locale.ROOT));
            }
            // Sent directly instead of through sendRequest, with mask 6 leaving both callback
            // parameters at their defaults, so this path has none of the callbacks that queue a
            // failed event for retry.
            HttpRequest.send$default(new HttpRequest("/rate", AnalyticsLogger.signature), data, null, null, 6);
        }

        /**
         * Default implementation for sendRate(FeedbackKind, boolean)
         * @param action the action selected by user
         * @param wasDismissed if the rate alert was dismissed
         *
         */
        public static /* synthetic */ void sendRate$default(EventReporter reporter, FeedbackKind action, boolean wasDismissed, int mask) {
            // Kotlin default-argument mask: bit 1 stands for the first parameter and bit 2 for the
            // second, and a set bit replaces the passed value with the default; mask 3 sends with
            // no action and not dismissed.
            if ((mask & 1) != 0) {
                action = null;
            }
            if ((mask & 2) != 0) {
                wasDismissed = false;
            }
            reporter.sendRate(action, wasDismissed);
        }

        /**
         * The stored count is raised by one and written back before sending: a stored 4 is sent as
         * nOfSessions 5, and a missing key counts as 0, so the first session sends 1. A null
         * preferences object throws a NullPointerException.
         */
        public final void sendSession(int purchasedProductsCount) {
            if (!sessionSent) {
                SharedPreferences prefs = App.companion.getPreferences();
                if (prefs != null) {
                    sessionCount = prefs.getInt("sessions", 0) + 1;
                    SharedPreferences writePrefs = App.companion.getPreferences();
                    if (writePrefs != null) {
                        Extensions.putInt(writePrefs, "sessions", sessionCount);

                        Map<String, String> data = MapsKt.mutableMapOf(
                            new Pair("uid", Extensions.uid()),
                            new Pair("appVersion", "54"),
                            new Pair("nOfSessions", String.valueOf(sessionCount)),
                            new Pair("sessionTag", sessionTag),
                            new Pair("languageTag", Locale.getDefault().toLanguageTag()), new Pair("model", Build.MODEL)
                        );

                        // Zero or a negative count leaves the field out.
                        if (purchasedProductsCount > 0) {
                            data.put("nOfPurchasedCards", String.valueOf(purchasedProductsCount));
                        }
                        this.sendRequest("/session", data);
                        // Marked only after the request is handed off; the retry task, built from
                        // FlushFailedRequests and 6000 ms, is started here and nowhere else in
                        // this class.
                        sessionSent = true;
                        new RepeatingTask(FlushFailedRequests.instance, 6000L).run();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }

        public final void sendFailure(ErrorCategory cause) {
            // A null cause throws instead of sending.
            if (cause != null) {
                this.sendRequest("/fail",
                    MapsKt.mapOf(
                        new Pair("cause", String.valueOf(cause).toLowerCase(Locale.ROOT)),
                        new Pair("sessionTag", AnalyticsLogger.sessionTag)
                    )
                );
            } else {
                Intrinsics.checkNotNullParameter(null, "cause");
                throw null;
            }
        }

        public final void sendDocument() {
            // A fresh tag for each document; sendDocumentTime reuses it, so it must follow
            // sendDocument, or it reports the previous document's tag or the initial value.
            AnalyticsLogger.documentTag = Extensions.newTag();
            this.sendRequest("/document",
                MapsKt.mapOf(
                    new Pair("documentTag", AnalyticsLogger.documentTag),
                    new Pair("sessionTag", AnalyticsLogger.sessionTag)
                )
            );
        }

        public final void sendDocumentTime() {
            this.sendRequest("/document/time",
                MapsKt.mapOf(
                    new Pair("documentTag", AnalyticsLogger.documentTag),
                    new Pair("timeInSeconds", ElapsedTimer.companion.documentTimer().elapsedSeconds()),
                    new Pair("sessionTag", AnalyticsLogger.sessionTag)
                )
            );
        }

        public final void sendCard(Card card, boolean wasRestored) {
            if (card != null) {
                Map<String, String> data = MapsKt.mutableMapOf(
                    new Pair("cardId", card.id),
                    new Pair("cardHue", String.valueOf((int) (card.hue / 3.6))),
                    new Pair("hueChangeIds", String.join("-", AnalyticsLogger.hueChangeIds)),
                    new Pair("propOfCardsShown", String.valueOf(AnalyticsLogger.maxScrolledPercent)),
                    new Pair("wasRestored", Extensions.flag(wasRestored)),
                    new Pair("timeInSeconds", ElapsedTimer.companion.cardTimer().elapsedSeconds()),
                    new Pair("sessionTag", AnalyticsLogger.sessionTag)
                );
                if (AnalyticsLogger.showHueTutorial) {
                    data.put("hueSliderTutorial", "1");
                }

                this.sendRequest("/card", data);
                // Cleared only after the request is handed off, so the collected ids and the
                // tutorial flag belong to exactly one card event.
                AnalyticsLogger.hueChangeIds.clear();
                AnalyticsLogger.showHueTutorial = false;
            } else {
                Intrinsics.checkNotNullParameter(null, "card");
                throw null;
            }
        }

        public final void sendIap(ProductFilter action, String cardId) {
            if (action != null) {
                if (cardId != null) {
                    Map<String, String> data = MapsKt.mutableMapOf(
                        new Pair("action", String.valueOf(action).toLowerCase(Locale.ROOT)),
                        new Pair("sessionTag", AnalyticsLogger.sessionTag)
                    );
                    // Only the two message actions carry the time, read from the IAP timer.
                    if (action == ProductFilter.DISCARD_MESSAGE || action == ProductFilter.KEEP_MESSAGE) {
                        data.put("timeInSeconds", ElapsedTimer.companion.iapTimer().elapsedSeconds());
                    }
                    // Other actions ignore cardId, so the default "0" from sendIap$default goes
                    // out only when a purchase is logged without a card id.
                    if (action == ProductFilter.PURCHASED) {
                        data.put("cardId", cardId);
                    }
                    this.sendRequest("/iap", data);
                } else {
                    Intrinsics.checkNotNullParameter(null, "cardId");
                    throw null;
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "action");
                throw null;
            }
        }

        /**
         * Default implementation for sendIap(ProductFilter, String)
         * @param action the user IAP action
         * @param cardId the id of the card, whose content was bought
         *
         */
        public static /* synthetic */ void sendIap$default(EventReporter reporter, ProductFilter action, String cardId, int mask) {
            // Bit 2 defaults cardId to "0"; action has no default, so bit 1 is not checked.
            if ((mask & 2) != 0) {
                cardId = "0";
            }
            reporter.sendIap(action, cardId);
        }

        public final void sendFile(ExportAction action, boolean isCropMarks, boolean isFlatCard, boolean isMessageIncluded, Boolean tableNumbers) {
            if (action != null) {
                Map<String, String> data = MapsKt.mutableMapOf(
                    new Pair("action", String.valueOf(action).toLowerCase(Locale.ROOT)),
                    new Pair("cutLines", String.valueOf(isCropMarks ? PrintOption.CROP_MARKS : PrintOption.DASHED_LINES).toLowerCase(Locale.ROOT)),
                    new Pair("flatCards", Extensions.flag(isFlatCard)),
                    new Pair("message", Extensions.flag(isMessageIncluded)),
                    new Pair("sessionTag", AnalyticsLogger.sessionTag)
                );
                // Null leaves the field out; true or false are sent through Extensions.flag.
                if (tableNumbers != null) {
                    data.put("tableNumbers", Extensions.flag(tableNumbers));
                }
                this.sendRequest("/file", data);
            } else {
                Intrinsics.checkNotNullParameter(null, "action");
                throw null;
            }
        }

        public final void sendMenu(PrintOption action, Boolean isLeaf) {
            if (action != null) {
                this.sendRequest("/menu",
                    MapsKt.mapOf(
                        new Pair("option", String.valueOf(action).toLowerCase(Locale.ROOT)),
                        new Pair("sessionTag", AnalyticsLogger.sessionTag),
                        new Pair("hide", Extensions.flag(isLeaf))
                    )
                );
            } else {
                Intrinsics.checkNotNullParameter(null, "option");
                throw null;
            }
        }

        /**
         * Default implementation for sendMenu(PrintOption, Boolean)
         * @param option the selected menu option
         * @param isLeafcard the value sent as "hide"
         *
         */
        public static /* synthetic */ void sendMenu$default(EventReporter reporter, PrintOption option, Boolean isLeafcard, int mask) {
            // Bit 2 sets isLeafcard to null, so the menu event is sent with no value for isLeaf.
            if ((mask & 2) != 0) {
                isLeafcard = null;
            }
            reporter.sendMenu(option, isLeafcard);
        }

        public final void sendMessage(String cardId, String messageText, CardSize sizeType) {
            if (cardId != null) {
                if (messageText != null) {
                    if (sizeType != null) {
                        Map<String, String> data = MapsKt.mutableMapOf(
                            new Pair("sessionTag", AnalyticsLogger.sessionTag),
                            new Pair("timeInSeconds", ElapsedTimer.companion.messageTimer().elapsedSeconds())
                        );
                        // Empty text sends only sessionTag and the message timer; the text, card
                        // id, size data and the four stored strings are added only for non-empty
                        // text.
                        if (messageText.length() > 0) {

                            String messageLargeStartSymbols = "largeStarts";
                            String messageLargeEndSymbols = "largeEnds";
                            String messageSmallStartSymbols = "smallStarts";
                            String messageSmallEndSymbols = "smallEnds";

                            // Each stored string is read under the same key it is later sent as,
                            // and a missing or null value becomes an empty string. Preferences are
                            // fetched again before each read, and a null result throws.
                            SharedPreferences prefs = App.companion.getPreferences();
                            if (prefs == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            messageLargeStartSymbols = prefs.getString(messageLargeStartSymbols, "");
                            if (messageLargeStartSymbols == null) {
                                messageLargeStartSymbols = "";
                            }

                            prefs = App.companion.getPreferences();
                            if (prefs == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            messageLargeEndSymbols = prefs.getString(messageLargeEndSymbols, "");
                            if (messageLargeEndSymbols == null) {
                                messageLargeEndSymbols = "";
                            }

                            prefs = App.companion.getPreferences();
                            if (prefs == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            messageSmallStartSymbols = prefs.getString(messageSmallStartSymbols, "");
                            if (messageSmallStartSymbols == null) {
                                messageSmallStartSymbols = "";
                            }

                            prefs = App.companion.getPreferences();
                            if (prefs == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            messageSmallEndSymbols = prefs.getString(messageSmallEndSymbols, "");
                            if (messageSmallEndSymbols == null) {
                                messageSmallEndSymbols = "";
                            }

                            // Added to the two fields already in data, so a non-empty message
                            // sends ten fields.
                            data.putAll(MapsKt.mutableMapOf(
                                new Pair("message", messageText),
                                new Pair("cardId", cardId),
                                new Pair("timesSizeButtonTapped", String.valueOf(AnalyticsLogger.timesSizeButtonTapped)),
                                new Pair("sizeType", String.valueOf(sizeType).toLowerCase(Locale.ROOT)),
                                new Pair("largeStarts", messageLargeStartSymbols),
                                new Pair("largeEnds", messageLargeEndSymbols),
                                new Pair("smallStarts", messageSmallStartSymbols),
                                new Pair("smallEnds", messageSmallEndSymbols)
                            ));
                        }
                        this.sendRequest("/message", data);
                        // Runs for empty and non-empty messages alike, so the next message counts
                        // size-button taps from zero.
                        AnalyticsLogger.timesSizeButtonTapped = 0;
                    } else {
                        Intrinsics.checkNotNullParameter(null, "sizeType");
                        throw null;
                    }
                } else {
                    Intrinsics.checkNotNullParameter(null, "text");
                    throw null;
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "cardId");
                throw null;
            }
        }

        public final void sendFeedback(String text) {
            if (text != null) {
                this.sendRequest("/feedback",
                    MapsKt.mapOf(
                        new Pair("message", text),
                        new Pair("sessionTag", AnalyticsLogger.sessionTag)
                    )
                );
            } else {
                Intrinsics.checkNotNullParameter(null, "text");
                throw null;
            }
        }

        /* Request Functions */

        public final void retryFailedRequest(ProductEntry productEntry) {
            // Called for each queued entry in every retry pass. The entry's code is its attempt
            // counter: it is raised by one, and the entry is resent only when the new count is in
            // retryDelays. If a new entry's code starts at 0, passes 1, 2 and 4 resend it, pass 3
            // skips it, and pass 91 removes it.
            boolean contains = false;
            int code = productEntry.code;
            productEntry.code = code + 1;
            int[] delays = AnalyticsLogger.retryDelays;
            code = productEntry.code;
            if (delays == null) {
                Intrinsics.checkNotNullParameter(null, "$this$contains");
                throw null;
            }

            int length = delays.length;
            for (int index = 0; index < length; index++) {
                if (code == delays[index]) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                int i = productEntry.code;
                int[] lastDelays = AnalyticsLogger.retryDelays;
                if (lastDelays == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$last");
                    throw null;
                }

                boolean isEmpty = lastDelays.length == 0;
                if (isEmpty) {
                    throw new NoSuchElementException("Array is empty.");
                }

                // Only a count above the last value, 90, drops the entry; a count between table
                // values leaves it queued for the next pass.
                if (i > lastDelays[lastDelays.length - 1]) {
                    failedRequests.remove(productEntry);
                }
            } else {
                // Rebuilt from the stored path, signature and data, with mask 4 defaulting only
                // the third parameter. Only a 200 answer removes the entry; any other answer
                // leaves it queued with its count still rising.
                HttpRequest.send$default(new HttpRequest(productEntry.name, productEntry.description), productEntry.extras, (Function1) (new Function1() {
                    public Object invoke(Object value) {
                        return
                        this.a((Response) value);
                    }

                    public final Unit a(Response response) {
                        if (response != null) {
                            if (response.code() == 200) {
                                AnalyticsLogger.reporter.getFailedRequests().remove(productEntry);
                            }

                            return Unit.INSTANCE;
                        } else {
                            Intrinsics.checkNotNullParameter(null, "response");
                            throw null;
                        }
                    }
                }), null, 4);
            }
        }

        /**
         * Posts the action to the main looper and returns at once, so queue additions and the
         * retry pass both run on the main thread.
         */
        public final void runOnMainThread(final Function0<Unit> action) {
            (new Handler(Looper.getMainLooper())).post((Runnable)(new Runnable() {
                public final void run() {
                action.invoke();
                    }
                }));
        }

        /**
         * Sends data to url with the signature current at send time. The first callback queues the
         * request on any answer other than 200, and the second queues it when the call fails
         * without an answer; both post to the main thread before queueing.
         */
        public final void sendRequest(final String url, final Map<String, String> data) {
            (new HttpRequest(url, AnalyticsLogger.signature)).send(data, (Function1) (new Function1() {
                public Object invoke(Object value) {
                    return
                    this.a((Response) value);
                }

                public final Unit a(Response response) {
                    if (response != null) {
                        if (response.code() != 200) {
                            runOnMainThread(new Function0<Unit>() {
                                public Unit invoke() {
                                    // The request's parts are checked and queued for the retry pass.
                                    String currentSignature = AnalyticsLogger.reporter.getSignature();
                                    if (url == null) {
                                        Intrinsics.checkNotNullParameter(null, "url");
                                        throw null;
                                    }
                                    if (currentSignature == null) {
                                        Intrinsics.checkNotNullParameter(null, "signature");
                                        throw null;
                                    }
                                    if (data == null) {
                                        Intrinsics.checkNotNullParameter(null, "data");
                                        throw null;
                                    }
                                    queueFailedRequest(url, currentSignature, data);
                                    return Unit.INSTANCE;
                                }
                            });
                        }

                        return Unit.INSTANCE;
                    } else {
                        Intrinsics.checkNotNullParameter(null, "response");
                        throw null;
                    }
                }
            }), (Function0) (new Function0<Unit>() {
                // Runs when the call fails with no response and queues the request the same way as
                // an answer other than 200.
                public Unit invoke() {
                    runOnMainThread(new Function0<Unit>() {
                        public Unit invoke() {
                            // The request's parts are checked and queued for the retry pass.
                            String currentSignature = AnalyticsLogger.reporter.getSignature();
                            if (url == null) {
                                Intrinsics.checkNotNullParameter(null, "url");
                                throw null;
                            }
                            if (currentSignature == null) {
                                Intrinsics.checkNotNullParameter(null, "signature");
                                throw null;
                            }
                            if (data == null) {
                                Intrinsics.checkNotNullParameter(null, "data");
                                throw null;
                            }
                            queueFailedRequest(url, currentSignature, data);
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            }));
        }

        /**
         * Keeps a request that failed or was not answered with 200 for the retry pass, which sends
         * it again on the attempt counts in retryDelays.
         */
        public final void queueFailedRequest(String url, String signature, Map<String, String> data) {
            // retryFailedRequest rebuilds the request from exactly these three fields: name holds
            // the path, description the signature and extras the body. The attempt counter in code
            // is not set here.
            ProductEntry entry = new ProductEntry();
            entry.name = url;
            entry.description = signature;
            entry.extras = data;
            AnalyticsLogger.failedRequests.add(entry);
        }

    }

    /**
     * The reporter under the names the screens call it by.
     */
    public static final class Companion extends EventReporter {

        public Companion(DefaultConstructorMarker marker) {
            super(marker);
        }

        /** A card was chosen on the main screen. */
        public final void trackCard(Card card, boolean wasRestored) {
            this.sendCard(card, wasRestored);
        }

        /** The saved card was opened again (restore). */
        public final void logCardOpened(Card card, boolean wasRestored) {
            this.sendCard(card, wasRestored);
        }

        /**
         * The live hueChangeIds list under another name; ids added to it go into the next card
         * event.
         */
        public final ArrayList<String> getEditedCardIds() {
            return this.getHueChangeIds();
        }

        /** Whether the hue slider tutorial is showing; the next card event carries it. */
        public final void logState(boolean hueSliderTutorial) {
            this.setHueSliderTutorial(hueSliderTutorial);
        }

        /** The main screen got focus: the session event, sent once a process. */
        public final void logEditedCount(int count) {
            // The count is sent as the purchased-card count of the session event, and only on the
            // first call in a process.
            this.sendSession(count);
        }

        public final void logError(ErrorCategory cause) {
            // Forwards to sendFailure, so a null cause throws.
            this.sendFailure(cause);
        }
    }

    /* The reporter's events as statics, as the print and message screens call them */

    public static void logEvent(PrintOption option) {
        // The same as the static sendMenu below: mask 2 leaves isLeaf null.
        EventReporter.sendMenu$default(reporter, option, null, 2);
    }

    public static void logEvent(ProductFilter action) {
        // Uses the default card id "0", which sendIap sends only for PURCHASED.
        EventReporter.sendIap$default(reporter, action, null, 2);
    }

    public static void logEvent(ProductFilter action, String cardId) {
        reporter.sendIap(action, cardId);
    }

    public static void logExport(ExportAction action, boolean isCropMarks, boolean isFlatCard, boolean isMessageIncluded, Boolean tableNumbers) {
        // Forwards every argument unchanged; a null tableNumbers leaves that field out of the
        // event.
        reporter.sendFile(action, isCropMarks, isFlatCard, isMessageIncluded, tableNumbers);
    }

    public static void logError(ErrorCategory cause) {
        reporter.sendFailure(cause);
    }

    /** The print screen opened: a new document. */
    public static void startTracking() {
        reporter.sendDocument();
    }

    /** The print screen went to the background: the time spent on the document. */
    public static void stopTracking() {
        // Reuses the document tag from the last startTracking call.
        reporter.sendDocumentTime();
    }

    public static void sendMenu(PrintOption option) {
        EventReporter.sendMenu$default(reporter, option, null, 2);
    }

    public static void sendMessage(String cardId, String messageText, CardSize sizeType) {
        // Sending also resets the size-button tap count to 0.
        reporter.sendMessage(cardId, messageText, sizeType);
    }

}
