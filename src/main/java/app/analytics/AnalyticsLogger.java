package app.analytics;

import kotlin.collections.CollectionsKt;
import app.card.Card;
import app.card.HttpRequest;
import app.ui.CardSize;
import app.ui.ElapsedTimer;
import app.ui.RepeatingTask;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import i.c.a.a.d.n.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import k.d;
import kotlin.Unit;
import k.m.a.a_2;
import kotlin.jvm.internal.Intrinsics;

import l.z;

import prilerio.app.activities.App;

/**
 * A class, handling all analytics events happening in the application.
 */
public final class AnalyticsLogger {
    /* Vars */

    public static String signature = "";
    public static String documentTag = "";
    /**
     * The list is synchronized because entries are removed from HTTP response callbacks as well as
     * from the main-thread retry pass.
     */
    public static List<ProductEntry> failedRequests = Collections.synchronizedList(new ArrayList<ProductEntry>());
    public static String sessionTag = p.c(0, 1);
    public static boolean sessionSent = false;
    public static int sessionCount = 1;
    /**
     * These values are attempt counts, not delays. An entry is re-sent only when its count reaches
     * one of them and is dropped once the count passes the last value, 90.
     */
    public static final int[] retryDelays = {1, 2, 4, 6, 10, 20, 30, 50, 70, 90};

    public static boolean wasRestored = false;
    public static Integer pendingRating = null;
    public static ArrayList<String> hueChangeIds = new ArrayList<>();
    public static int propOfCardsShown = 0;
    public static int stars = 0;
    public static int timesSizeButtonTapped = 0;
    public static boolean showHueTutorial = false;

    /* Public Properties */

    public final static EventReporter reporter = new EventReporter(null);

    /* Public Classes */

    public static final class EventReporter {

        /**
         * The marker argument is ignored; it exists only to fit the constructor signature.
         */
        public EventReporter(k.m.b.e_2 marker) {}

        /**
         * Null is refused: the call ends in throw null, which raises NullPointerException, and the
         * stored signature is left unchanged.
         */
        public final void setSignature(String value) {
            if (value != null) {
                AnalyticsLogger.signature = value;
            } else {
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

        public final int getPropOfCardsShown() {
            return AnalyticsLogger.propOfCardsShown;
        }

        public final void setPropOfCardsShown(int value) {
            AnalyticsLogger.propOfCardsShown = value;
        }

        public final String getSignature() {
            return AnalyticsLogger.signature;
        }

        public final List<ProductEntry> getFailedRequests() {
            return AnalyticsLogger.failedRequests;
        }

        /* Public Functions */

        public final void sendRate(FeedbackKind action, boolean wasDismissed) {
            // Only sessionTag is always present. The other keys are added only when they carry
            // information.
            Map<String, String> data = p.b(new d<String, String>("sessionTag", AnalyticsLogger.sessionTag));
            if (wasDismissed) {
                data.put("dismissed", "1");
            }
            int num = AnalyticsLogger.stars;
            // Zero stars means no rating was given, so the key is left out.
            if (num > 0) {
                data.put("stars", String.valueOf(num));
            }
            if (action != null) {
                data.put("action", String.valueOf(action).toLowerCase());
            }
            HttpRequest.send$default(new HttpRequest("/rate", AnalyticsLogger.signature), data, null, null, 6);
        }

        /**
         * Default implementation for sendRate(FeedbackKind, boolean)
         * @param action the action selected by user
         * @param wasDismissed if the rate alert was dismissed
         *
         */
        public static /* synthetic */ void sendRate$default(EventReporter reporter, FeedbackKind action, boolean wasDismissed, int mask) {
            // Bit 1 of the mask clears the action and bit 2 clears the dismissed flag. This lets
            // callers omit either argument.
            if ((mask & 1) != 0) {
                action = null;
            }
            if ((mask & 2) != 0) {
                wasDismissed = false;
            }
            reporter.sendRate(action, wasDismissed);
        }

        public final void sendSession(int purchasedProductsCount) {
            // Runs at most once per process. Later calls do nothing until the process restarts.
            if (!sessionSent) {
                SharedPreferences prefs = App.companion.getPreferences();
                if (prefs != null) {
                    // The session count is persisted before the request is sent. A failed send
                    // therefore still advances the count.
                    sessionCount = prefs.getInt("sessions", 0) + 1;
                    SharedPreferences writePrefs = App.companion.getPreferences();
                    if (writePrefs != null) {
                        p.b(writePrefs, "sessions", sessionCount);

                        Map<String, String> data = p.b(
                            new d("uid", p.b()),
                            new d("appVersion", "54"),
                            new d("nOfSessions", String.valueOf(sessionCount)),
                            new d("sessionTag", sessionTag),
                            new d("languageTag", Locale.getDefault().toLanguageTag()), new d("model", Build.MODEL)
                        );

                        // The purchase count is sent only when positive, so sessions with no
                        // purchases omit the key.
                        if (purchasedProductsCount > 0) {
                            data.put("nOfPurchasedCards", String.valueOf(purchasedProductsCount));
                        }
                        this.sendRequest("/session", data);
                        // The flag is set only after a request has been issued. If preferences are
                        // missing, the call throws and the flag stays false.
                        sessionSent = true;
                        // The retry loop over failedRequests is started here, so no retries happen
                        // before the first session event.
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
            if (cause != null) {
                this.sendRequest("/fail",
                    p.a(
                        new d("cause", String.valueOf(cause).toLowerCase()),
                        new d("sessionTag", AnalyticsLogger.sessionTag)
                    )
                );
            } else {
                Intrinsics.checkNotNullParameter(null, "cause");
                throw null;
            }
        }

        public final void sendDocument() {
            // Each document gets a new tag. sendDocumentTime reports against whatever tag was set
            // last, so it belongs after this call.
            AnalyticsLogger.documentTag = p.c(0, 1);
            this.sendRequest("/document",
                p.a(
                    new d("documentTag", AnalyticsLogger.documentTag),
                    new d("sessionTag", AnalyticsLogger.sessionTag)
                )
            );
        }

        /**
         * No new tag is made here; the time is reported against the most recent sendDocument.
         */
        public final void sendDocumentTime() {
            this.sendRequest("/document/time",
                p.a(
                    new d("documentTag", AnalyticsLogger.documentTag),
                    new d("timeInSeconds", ElapsedTimer.companion.documentTimer().elapsedSeconds()),
                    new d("sessionTag", AnalyticsLogger.sessionTag)
                )
            );
        }

        public final void sendCard(Card card, boolean wasRestored) {
            if (card != null) {
                Map<String, String> data = p.b(
                    new d("cardId", card.id),
                    new d("cardHue", String.valueOf((int) (card.hue / 3.6))),
                    new d("hueChangeIds", CollectionsKt.joinToString$default(AnalyticsLogger.hueChangeIds, "-", null, null, 0, null, null, 62, null)),
                    new d("propOfCardsShown", String.valueOf(AnalyticsLogger.propOfCardsShown)),
                    new d("wasRestored", p.a(wasRestored)),
                    new d("timeInSeconds", ElapsedTimer.companion.cardTimer().elapsedSeconds()),
                    new d("sessionTag", AnalyticsLogger.sessionTag)
                );
                // This key is added only when the tutorial flag is set.
                if (AnalyticsLogger.showHueTutorial) {
                    data.put("hueSliderTutorial", "1");
                }

                this.sendRequest("/card", data);
                // Hue changes and the tutorial flag are reset after each card, so the next card
                // starts with no carried-over state.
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
                    Map<String, String> data = p.b(
                        new d("action", String.valueOf(action).toLowerCase()),
                        new d("sessionTag", AnalyticsLogger.sessionTag)
                    );
                    // Only the two message-decision actions carry the IAP timer value.
                    if (action == ProductFilter.DISCARD_MESSAGE || action == ProductFilter.KEEP_MESSAGE) {
                        data.put("timeInSeconds", ElapsedTimer.companion.iapTimer().elapsedSeconds());
                    }
                    // The card id is sent only for PURCHASED. The "0" default from sendIap$default
                    // never reaches the server for other actions.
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
            // Only bit 2 is honoured; action must always be supplied.
            if ((mask & 2) != 0) {
                cardId = "0";
            }
            reporter.sendIap(action, cardId);
        }

        public final void sendFile(ExportAction action, boolean isCropMarks, boolean isFlatCard, boolean isMessageIncluded, Boolean tableNumbers) {
            if (action != null) {
                Map<String, String> data = p.b(
                    new d("action", String.valueOf(action).toLowerCase()),
                    new d("cutLines", String.valueOf(isCropMarks ? PrintOption.CROP_MARKS : PrintOption.DASHED_LINES).toLowerCase()),
                    new d("flatCards", p.a(isFlatCard)),
                    new d("message", p.a(isMessageIncluded)),
                    new d("sessionTag", AnalyticsLogger.sessionTag)
                );
                // A null tableNumbers leaves the key out entirely, which is distinct from sending
                // false.
                if (tableNumbers != null) {
                    data.put("tableNumbers", p.a(tableNumbers));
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
                    p.a(
                        new d("option", String.valueOf(action).toLowerCase()),
                        new d("sessionTag", AnalyticsLogger.sessionTag),
                        new d("hide", p.a(isLeaf))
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
            // Bit 2 replaces the "hide" value with null.
            if ((mask & 2) != 0) {
                isLeafcard = null;
            }
            reporter.sendMenu(option, isLeafcard);
        }

        public final void sendMessage(String cardId, String messageText, CardSize sizeType) {
            if (cardId != null) {
                if (messageText != null) {
                    if (sizeType != null) {
                        Map<String, String> data = p.b(
                            new d("sessionTag", AnalyticsLogger.sessionTag),
                            new d("timeInSeconds", ElapsedTimer.companion.messageTimer().elapsedSeconds())
                        );
                        // An empty message sends only the session tag and timer. Card id, size and
                        // symbol settings are omitted in that case.
                        if (messageText.length() > 0) {

                            String messageLargeStartSymbols = "largeStarts";
                            String messageLargeEndSymbols = "largeEnds";
                            String messageSmallStartSymbols = "smallStarts";
                            String messageSmallEndSymbols = "smallEnds";

                            SharedPreferences prefs = App.companion.getPreferences();
                            if (prefs == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // A stored null is replaced with "" so every symbol key is always
                            // present in the payload.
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

                            data.putAll(p.b(
                                new d("message", messageText),
                                new d("cardId", cardId),
                                new d("timesSizeButtonTapped", String.valueOf(AnalyticsLogger.timesSizeButtonTapped)),
                                new d("sizeType", String.valueOf(sizeType).toLowerCase()),
                                new d("largeStarts", messageLargeStartSymbols),
                                new d("largeEnds", messageLargeEndSymbols),
                                new d("smallStarts", messageSmallStartSymbols),
                                new d("smallEnds", messageSmallEndSymbols)
                            ));
                        }
                        this.sendRequest("/message", data);
                        // The tap counter is reset after every send, including sends for an empty
                        // message.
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
                    p.a(
                        new d("message", text),
                        new d("sessionTag", AnalyticsLogger.sessionTag)
                    )
                );
            } else {
                Intrinsics.checkNotNullParameter(null, "text");
                throw null;
            }
        }

        /* Request Functions */

        public final void retryFailedRequest(ProductEntry productEntry) {
            // The count is incremented before the check. For example, count 0 becomes 1 and is
            // sent; count 2 becomes 3 and is skipped; count 90 becomes 91 and the entry is
            // removed.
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

            // A count that is not listed and not yet past the last value leaves the entry queued
            // without sending.
            if (!contains) {
                int i = productEntry.code;
                int[] lastDelays = AnalyticsLogger.retryDelays;
                if (lastDelays == null) {
                    Intrinsics.checkNotNullParameter(null, "$this$last");
                    throw null;
                }

                // last() on an empty array throws NoSuchElementException, so retryDelays must keep
                // at least one value.
                boolean isEmpty = lastDelays.length == 0;
                if (isEmpty) {
                    throw new NoSuchElementException("Array is empty.");
                }

                if (i > lastDelays[lastDelays.length - 1]) {
                    failedRequests.remove(productEntry);
                }
            } else {
                HttpRequest.send$default(new HttpRequest(productEntry.name, productEntry.description), productEntry.extras, (k.m.a.b) (new k.m.a.b() {
                    public Object a(Object value) {
                        return
                        this.a((z) value);
                    }

                    public final h_2 a(z response) {
                        if (response != null) {
                            // Only status 200 removes the entry. Any other status keeps it for a
                            // later attempt.
                            if (response.g == 200) {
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
         * The action is posted to the main looper and runs later, even when this is called from
         * the main thread.
         */
        public final void runOnMainThread(final a_2<h_2> action) {
            (new Handler(Looper.getMainLooper())).post((Runnable)(new Runnable() {
                public final void run() {
                action.a();
                    }
                }));
        }

        public final void sendRequest(final String url, final Map<String, String> data) {
            (new HttpRequest(url, AnalyticsLogger.signature)).send(data, (k.m.a.b) (new k.m.a.b() {
                public Object a(Object value) {
                    return
                    this.a((z) value);
                }

                public final h_2 a(z response) {
                    if (response != null) {
                        // Non-200 responses are handled on the main thread.
                        if (response.g != 200) {
                            runOnMainThread(new a_2<h_2>() {
                                public h_2 a() {
                                    // Only checks the request's parts; nothing is queued for a retry.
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
            }), (a_2) (new a_2<h_2>() {
                // The failure callback takes the same path as a non-200 response.
                public h_2 a() {
                    runOnMainThread(new a_2<h_2>() {
                        public h_2 a() {
                            // Only checks the request's parts; nothing is queued for a retry.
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
                            return Unit.INSTANCE;
                        }
                    });
                    return Unit.INSTANCE;
                }
            }));
        }

    }

}
