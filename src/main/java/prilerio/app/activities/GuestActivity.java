/*
 * Lets the user enter a guest list for a card, then either resets the app's stored state, sends a
 * code starting with '$' to the server, or hands the text on to printing. The card comes from the
 * launching intent or from the saved preferences. The guest text round-trips through the "guests"
 * preference: onPause stores getGuestsText(), which turns a blank box into the default string, and
 * onCreate turns that default back into an empty box. The spinner and the checkmark menu item work
 * as a pair: a submit disables the item and shows the spinner, and hideSpinner undoes both.
 * Helpers posted to a Handler call back in through the public and static methods, and the
 * lifecycle methods start, pause and restart the ElapsedTimer kept in ElapsedTimer.Companion.
 */
package prilerio.app.activities;

import app.ResourceIds;
import app.activities.helpers.EnableMenuItemRunnable;
import app.activities.helpers.GuestCodeHandler;
import app.activities.helpers.GuestImageLambda;
import app.activities.helpers.GuestSpinnerHideRunnable;
import app.activities.helpers.GuestTooltipRunnable;
import app.activities.helpers.ShowCodesUnavailable;
import app.activities.helpers.StartPrintRunnable;
import app.analytics.AnalyticsLogger;
import app.analytics.PrintOption;
import app.card.Card;
import app.card.HttpRequest;
import app.dialogs.UserGuideDialog;
import app.ui.BitmapUtils;
import app.ui.BillingSetup;
import app.ui.ElapsedTimer;
import app.ui.SeatingPlanner;
import app.ui.TooltipHost;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.core.base.ext.util.Extensions;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import prilerio.app.R;

public final class GuestActivity extends AppCompatActivity implements TooltipHost {
    /**
     * Created in updateInfoBadge the first time the badge is shown. The badge click throws if this
     * is still unset.
     */
    public UserGuideDialog fullScreenDialog;
    /**
     * Tooltip builder and manager passed in through the TooltipHost setters and returned by its
     * getters. This class only stores them.
     */
    public ToolTip.Builder menuCallback;
    public ToolTipsManager cardListener;
    /**
     * Read in onWindowFocusChanged. While it is false and a card exists, each gain of focus starts
     * another save of the layout image.
     */
    public boolean cardLoaded;
    public Card card;
    /**
     * Guest text read from the "guests" preference in onCreate, or null if there is none.
     * markGuestsDirty compares against it.
     */
    public String savedGuests;
    /**
     * Text of R.string.default_guests, set in onCreate. getGuestsText returns this same text when
     * the box is blank.
     */
    public String defaultGuests;
    /**
     * Captured when the menu is inflated and null until then, so every use checks for null.
     */
    public MenuItem checkmarkItem;

    /**
     * Views by id for findCachedView. The map is created on first use.
     */
    public HashMap viewCache;
    /**
     * When true, onPause leaves the timer running. onResume then starts a fresh ElapsedTimer and
     * clears this flag and paused.
     */
    public boolean pendingReopen;
    public boolean transitioning;
    /**
     * Set on every onPause. It is cleared only on the pendingReopen branch of onResume.
     */
    public boolean paused;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guest_list);
        BillingSetup.Companion.register(this);
        // A card passed in the intent takes priority. Otherwise the card saved in preferences is
        // read, and missing preferences end in a NullPointerException.
        Card restoredCard = (Card) this.getIntent().getParcelableExtra("card");
        if (restoredCard == null) {
            SharedPreferences cardPrefs = App.INSTANCE.getPreferences();
            if (cardPrefs == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            restoredCard = Extensions.readSavedCard(cardPrefs);
        }
        this.card = restoredCard;
        Extensions.applyTitle(this);
        final SharedPreferences preferences = App.INSTANCE.getPreferences();
        String storedGuests;
        if (preferences != null) {
            storedGuests = preferences.getString("guests", (String) null);
        } else {
            storedGuests = null;
        }

        this.savedGuests = storedGuests;
        String defaultText = this.getString(R.string.default_guests);
        Intrinsics.checkExpressionValueIsNotNull(defaultText, "getString(prilerio.app.R.string.default_guests)");
        this.defaultGuests = defaultText;
        // The box starts empty when the saved text is blank or equals the default, so the layout's
        // hint shows instead. Example: a blank box is saved by onPause as the default string,
        // comes back here equal to defaultGuests and is cleared.
        String initialGuests = this.savedGuests;
        if (initialGuests != null) {
            if (StringsKt.isBlank((CharSequence) initialGuests)) {
                initialGuests = null;
            } else {
                defaultText = this.defaultGuests;
                if (defaultText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultGuests");
                    throw null;
                }

                if (Intrinsics.areEqual((Object) initialGuests, (Object) defaultText)) {
                    initialGuests = null;
                }
            }
        }

        EditText guestInput = (EditText) this.findCachedView(ResourceIds.guestInput);
        if (initialGuests != null) {
            storedGuests = initialGuests;
        } else {
            storedGuests = null;
        }

        guestInput.setText((CharSequence) storedGuests, TextView.BufferType.EDITABLE);
        // Shown only when the launcher sets cardRestored. A duration of -1 is
        // Snackbar.LENGTH_SHORT.
        if (this.getIntent().getBooleanExtra("cardRestored", false)) {
            Toolbar toolbar = (Toolbar) this.findCachedView(ResourceIds.toolbar);
            Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
            String message = this.getString(R.string.card_restored);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.card_restored)");
            Snackbar snackbar = Snackbar.make((View) toolbar, (CharSequence) message, -1);
            snackbar.show();
            Intrinsics.checkExpressionValueIsNotNull(snackbar, "Snackbar\n        .make(t\u2026        .apply { show() }");
        }

        SharedPreferences disclaimerPrefs = App.INSTANCE.getPreferences();
        if (disclaimerPrefs == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // On the first visit this only sets the flag and keeps the layout's hint. Every later
            // visit switches to the hint without the disclaimer.
            if (disclaimerPrefs.getBoolean("guestDisclaimerShown", false)) {
                EditText hintInput = (EditText) this.findCachedView(ResourceIds.guestInput);
                Intrinsics.checkExpressionValueIsNotNull(hintInput, "guestInput");
                hintInput.setHint(this.getText(R.string.guest_hints_no_disclaimer));
            } else {
                disclaimerPrefs = App.INSTANCE.getPreferences();
                if (disclaimerPrefs != null) {
                    Extensions.putBoolean(disclaimerPrefs, "guestDisclaimerShown", true);
                }
            }

            ((EditText) this.findCachedView(ResourceIds.guestInput)).requestFocus();
            this.updateInfoBadge();
            // Each creation starts a new timer, which onPause and onResume then pause and restart.
            // GuestTooltipRunnable runs with this activity 4000 ms later.
            ElapsedTimer.Companion.setCurrent(new ElapsedTimer());
            (new Handler()).postDelayed((Runnable) (new GuestTooltipRunnable(this)), 4000L);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.guest_options, menu);
        // Kept so that a submit can disable the item and hideSpinner can re-enable it.
        this.checkmarkItem = menu.findItem(R.id.checkmark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "option");
        if (item.getItemId() == R.id.checkmark) {
            MenuItem checkmark = this.checkmarkItem;
            if (checkmark != null) {
                // Disabled first so that a second tap cannot submit again while a branch below is
                // running. Re-enabling it is left to the posted runnables and to hideSpinner.
                checkmark.setEnabled(false);
            }

            // Blank input arrives here as the default text, never as an empty string, so it falls
            // through to the print branch.
            String guests = this.getGuestsText();
            // This input resets purchases and all stored settings.
            if (Intrinsics.areEqual((Object) guests, (Object) "consum!?")) {
                // The spinner stays up until the runnable posted 300 ms later runs.
                ConstraintLayout spinner = (ConstraintLayout) this.findCachedView(ResourceIds.spinner);
                Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner");
                spinner.setVisibility(View.VISIBLE);
                SharedPreferences p2 = App.INSTANCE.getPreferences();
                if (p2 != null) {
                    // The purchased product ids are emptied first, in a write of their own, before
                    // the other keys.
                    Extensions.putStringSet(p2, "productIds", new LinkedHashSet());
                }

                p2 = App.INSTANCE.getPreferences();
                if (p2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // Every listed key goes back to null, false or 0 in one editor, except orderSeed,
                // which is set to -1. apply() writes asynchronously, so the spinner can already be
                // hidden before the write lands.
                android.content.SharedPreferences.Editor e2 = p2.edit();
                e2.putString("card", (String) null);
                e2.putString("cardId", (String) null);
                e2.putString("guests", (String) null);
                e2.putString("cutLines", (String) null);
                e2.putString("cardOrder", (String) null);
                e2.putBoolean("tableNumbers", false);
                e2.putBoolean("tableNumbersDialogShown", false);
                e2.putBoolean("editTooltipShown", false);
                e2.putBoolean("sizeTooltipShown", false);
                e2.putBoolean("disclaimerShown", false);
                e2.putString("largeStarts", (String) null);
                e2.putString("largeEnds", (String) null);
                e2.putString("smallStarts", (String) null);
                e2.putString("smallEnds", (String) null);
                e2.putString("customText", (String) null);
                e2.putInt("timesSizeTooltipShown", 0);
                e2.putBoolean("reviewMode", false);
                e2.putInt("sessions", 0);
                e2.putInt("printActivityShown", 0);
                e2.putInt("guestActivityShown", 0);
                e2.putInt("mainActivityShown", 0);
                e2.putInt("messageActivityShown", 0);
                e2.putString("uid", (String) null);
                e2.putBoolean("feedbackSent", false);
                e2.putInt("orderSeed", -1);
                e2.putBoolean("hueTutorial", false);
                e2.apply();
                (new Handler()).postDelayed((Runnable) (new GuestSpinnerHideRunnable(this)), 300L);
            } else if (StringsKt.startsWith(guests, "$", false) && guests.length() == 14) {
                // Codes start with '$' and are checked with the server.
                this.showSnackbar(R.string.checking_code);
                (new HttpRequest("/code", Extensions.requestSignature(this))).post(Collections.singletonMap("code", guests), new GuestCodeHandler(this), new ShowCodesUnavailable(this));
                (new Handler()).postDelayed((Runnable) (new EnableMenuItemRunnable(this)), 500L);
            } else {
                // Any other text goes to printing. The spinner is made visible (0 is
                // View.VISIBLE), and StartPrintRunnable gets the text 80 ms later, after control
                // has gone back to the main loop.
                ConstraintLayout spinnerLayout = (ConstraintLayout) this.findCachedView(ResourceIds.spinner);
                Intrinsics.checkExpressionValueIsNotNull(spinnerLayout, "spinner");
                spinnerLayout.setVisibility(0);
                (new Handler()).postDelayed((Runnable) (new StartPrintRunnable(this, guests)), 80L);
            }
        }

        // Runs for every item, the checkmark included, so the superclass still handles the other
        // items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus does nothing. Only gaining focus saves the image and records the screen.
        if (hasFocus) {
            if (this.card != null && !this.cardLoaded) {
                BitmapUtils.BitmapUtilsCompanion utils = BitmapUtils.instance;
                ConstraintLayout imageLayout = (ConstraintLayout) this.findCachedView(ResourceIds.img);
                Intrinsics.checkExpressionValueIsNotNull(imageLayout, "img");
                Card currentCard = this.card;
                if (currentCard == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // Saves the img layout for the current card, with GuestImageLambda as the
                // callback.
                BitmapUtils.Companion.saveLayoutImage$default(utils, imageLayout, currentCard, false, new GuestImageLambda(this), 4);
            }

            SharedPreferences preferences = App.INSTANCE.getPreferences();
            if (preferences != null) {
                // Recorded on every gain of focus, so getting focus back after a dialog records
                // the screen again.
                Extensions.recordScreen(preferences, "guest");
            }

        }
    }

    /**
     * Static entry points so that helpers holding the activity can hide the spinner or show a
     * message.
     */
    public static void hideSpinnerFor(GuestActivity activity) {
        activity.hideSpinner();
    }

    public static void showMessageFor(GuestActivity activity, int resId) {
        activity.showSnackbar(resId);
    }

    @Override
    public void show(ToolTip.Builder menuCallback) {
        // TooltipHost hooks. The builder and manager are only stored here and are returned by
        // getBuilder and getManager.
        this.menuCallback = menuCallback;
    }

    @Override
    public void setManager(ToolTipsManager cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Sets the reporter's wasRestored flag to true only when the text differs from both the saved
     * guests and the default. Example: with saved "Ann, Bob" and default D, typing "Ann, Bob" or
     * leaving the box blank (read as D) gives false, and "Ann, Bob, Cy" gives true. It throws if
     * called before onCreate sets defaultGuests.
     */
    public final void markGuestsDirty(String guests) {
        boolean changed;
        AnalyticsLogger.EventReporter logger = AnalyticsLogger.reporter;
        check: {
            if (!Intrinsics.areEqual((Object) guests, (Object) this.savedGuests)) {
                String defaults = this.defaultGuests;
                if (defaults == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultGuests");
                    throw null;
                }

                if (!Intrinsics.areEqual((Object) guests, (Object) defaults)) {
                    changed = true;
                    break check;
                }
            }

            changed = false;
        }

        logger.setWasRestored(changed);
    }

    /**
     * Looks a view up once per id and reuses it afterwards. A missing id stores null, so that id
     * is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        View found;
        if (view == null) {
            found = this.findViewById(viewId);
            this.viewCache.put(viewId, (Object) found);
            view = found;
        }

        return view;
    }


    public boolean isTransitioning() {
        return this.transitioning;
    }

    /**
     * A duration of 0 is Snackbar.LENGTH_LONG. The message is anchored on the toolbar, like the
     * restore message.
     */
    public final void showSnackbar(int resID) {
        Toolbar toolbar = (Toolbar) this.findCachedView(ResourceIds.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        String message = this.getString(resID);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(resourceId)");
        Snackbar snackbar = Snackbar.make((View) toolbar, (CharSequence) message, 0);
        snackbar.show();
        Intrinsics.checkExpressionValueIsNotNull(snackbar, "Snackbar\n        .make(t\u2026        .apply { show() }");
    }

    @Override
    public ToolTip.Builder getBuilder() {
        return this.menuCallback;
    }

    @Override
    public ToolTipsManager getManager() {
        return this.cardListener;
    }

    @Override
    public void onBackPressed() {
        // Only changed guest text, as judged by markGuestsDirty, is passed to
        // SeatingPlanner.Arranger before leaving. The activity finishes in either case.
        String guests = this.getGuestsText();
        this.markGuestsDirty(this.getGuestsText());
        if (AnalyticsLogger.reporter.getWasRestored()) {

            SeatingPlanner.Arranger.arrange(6, guests, "name", true, 0);
        }

        this.finish();
    }

    /**
     * Saves the current text each time, with a blank box stored as the default string. It pauses
     * the timer unless a reopen is pending, and hides the spinner 600 ms later.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        SharedPreferences preferences = App.INSTANCE.getPreferences();
        if (preferences != null) {
            Extensions.putString(preferences, "guests", this.getGuestsText());
        }

        if (!this.pendingReopen) {
            ElapsedTimer timer = ElapsedTimer.Companion.getCurrent();
            if (timer != null) {
                timer.pause();
            }
        }

        (new Handler()).postDelayed((Runnable) (new Runnable() {
            @Override
            public final void run() {
                GuestActivity.this.hideSpinner();
            }
        }), 600L);
    }

    /**
     * Returning to a stopped activity clears any spinner left over from a submit and refreshes the
     * badge for the current text.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        this.hideSpinner();
        this.updateInfoBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reopen gets a new timer instead of resuming the old one.
        if (this.pendingReopen) {
            ElapsedTimer.Companion.setCurrent(new ElapsedTimer());
            this.pendingReopen = false;
            this.paused = false;
        } else {
            ElapsedTimer timer = ElapsedTimer.Companion.getCurrent();
            if (timer != null) {
                timer.restart();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    public final Card getCard() {
        return this.card;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * Never returns a blank string, because blank input yields R.string.default_guests. Both
     * onPause and the submit branches rely on this.
     */
    public final String getGuestsText() {
        EditText guestInput = (EditText) this.findCachedView(ResourceIds.guestInput);
        Intrinsics.checkExpressionValueIsNotNull(guestInput, "guestInput");
        CharSequence text = (CharSequence) guestInput.getText().toString();
        String guests;
        if (StringsKt.isBlank(text)) {
            guests = this.getString(R.string.default_guests);
            Intrinsics.checkExpressionValueIsNotNull(guests, "getString(prilerio.app.R.string.default_guests)");
        } else {
            guests = text.toString();
        }

        return guests;
    }

    /**
     * Ends a submit: the spinner goes to GONE, and the checkmark is re-enabled if the menu exists
     * yet.
     */
    public final void hideSpinner() {
        ConstraintLayout spinner = (ConstraintLayout) this.findCachedView(ResourceIds.spinner);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "spinner");
        spinner.setVisibility(View.GONE);
        MenuItem checkmark = this.checkmarkItem;
        if (checkmark != null) {
            checkmark.setEnabled(true);
        }

    }

    /**
     * Shows the info badge the first time the box holds non-blank text. It then reports a pending
     * rating of 0 when the badge is visible and null otherwise.
     */
    public final void updateInfoBadge() {
        EditText guestInput = (EditText) this.findCachedView(ResourceIds.guestInput);
        Intrinsics.checkExpressionValueIsNotNull(guestInput, "guestInput");
        if (!StringsKt.isBlank(guestInput.getText().toString())) {
            ImageView badge = (ImageView) this.findCachedView(ResourceIds.guestInfoBadge);
            Intrinsics.checkExpressionValueIsNotNull(badge, "guestInfoBadge");
            // Testing for INVISIBLE means the listener and the dialog are set up only once, since
            // the badge stays VISIBLE after this.
            if (badge.getVisibility() == View.INVISIBLE) {
                ImageView shownBadge = (ImageView) this.findCachedView(ResourceIds.guestInfoBadge);
                Intrinsics.checkExpressionValueIsNotNull(shownBadge, "guestInfoBadge");
                shownBadge.setVisibility(View.VISIBLE);
                this.findViewById(R.id.guestInfoBadgeWord).setVisibility(View.VISIBLE);
                ((ImageView) this.findCachedView(ResourceIds.guestInfoBadge)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        UserGuideDialog guideDialog = GuestActivity.this.fullScreenDialog;
                        if (guideDialog == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fullScreenDialog");
                            throw null;
                        }

                        guideDialog.dialog.show();
                        Integer rating;
                        // Each click adds one to an existing pending rating and stores the result
                        // in AnalyticsLogger.pendingRating. When there is none, null is stored.
                        if (AnalyticsLogger.reporter.getPendingRating() != null) {
                            rating = AnalyticsLogger.reporter.getPendingRating();
                            if (rating != null) {
                                rating = rating + 1;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            rating = null;
                        }

                        AnalyticsLogger.pendingRating = rating;
                        AnalyticsLogger.reporter.sendMenu(PrintOption.USER_GUIDE, Boolean.valueOf(true));
                    }
                });
                // Created after the listener is attached but before any click can run on the main
                // thread, so a click finds it set.
                this.fullScreenDialog = new UserGuideDialog(this);
            }
        }

        // Runs on every call, so both onCreate and onRestart set the pending rating again from the
        // badge's current visibility.
        AnalyticsLogger.EventReporter logger = AnalyticsLogger.reporter;
        ImageView infoBadge = (ImageView) this.findCachedView(ResourceIds.guestInfoBadge);
        Intrinsics.checkExpressionValueIsNotNull(infoBadge, "guestInfoBadge");
        Integer pending;
        if (infoBadge.getVisibility() == View.VISIBLE) {
            pending = 0;
        } else {
            pending = null;
        }

        logger.setPendingRating(pending);
    }
}
