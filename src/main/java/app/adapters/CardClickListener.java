/*
 * Handles a tap on one card in the card list. It shows the adapter's spinner, opens GuestActivity
 * with the card as an extra, saves the card to shared preferences, logs the selection and disables
 * the tapped view. The adapter's spinner and activity are shared state that every click changes.
 */
package app.adapters;

import app.analytics.AnalyticsLogger;
import app.card.Card;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import prilerio.app.activities.App;
import prilerio.app.activities.GuestActivity;

public final class CardClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.adapter.spinner.setVisibility(0);
        Intent intent = new Intent(this.adapter.activity, GuestActivity.class);
        intent.putExtra("card", this.card);
        this.adapter.activity.startActivity(intent);
        SharedPreferences preferences = App.INSTANCE.getPreferences();
        // When the app has no preferences the save is skipped and the rest of the click still
        // runs.
        if (preferences != null) {
            Card card = this.card;
            if (card != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // The whole card is stored as Gson JSON, and its id and hue are also stored under
                // keys of their own.
                editor.putString("card", new Gson().toJson(card));
                editor.putString("cardId", card.id);
                editor.putInt("cardHue", card.hue);
                // apply() writes asynchronously, so the click handler does not wait for the disk
                // write.
                editor.apply();
            } else {
                Intrinsics.checkNotNullParameter(null, "card");
                throw null;
            }
        }
        AnalyticsLogger.INSTANCE.trackCard(this.card, false);
        ConstraintLayout constraintLayout = this.cardView;
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "cardView");
        // A disabled view receives no further clicks, so a second tap cannot start another
        // GuestActivity while loading.
        constraintLayout.setEnabled(false);
        this.adapter.activity.setLoading(true);
    }

    public CardClickListener(CardAdapter cardAdapter, Card card, ConstraintLayout constraintLayout) {
        this.adapter = cardAdapter;
        this.card = card;
        this.cardView = constraintLayout;
    }

    public final CardAdapter adapter;
    public final Card card;
    public final ConstraintLayout cardView;
}
