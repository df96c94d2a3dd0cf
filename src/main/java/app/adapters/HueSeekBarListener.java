/*
 * Links a hue seek bar to one card. A drag by the user recolors the card's layout through the
 * layout helper, stores the new hue on the card and marks the adapter as expanded. Releasing the
 * bar records the card id as edited and updates preferences. Progress changes made in code are
 * ignored, so setting the bar's position in code never alters the card.
 */
package app.adapters;

import app.analytics.AnalyticsLogger;
import app.card.Card;
import app.card.CardLayoutHelper;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import lib.common.core.base.ext.util.Extensions;

import kotlin.jvm.internal.Intrinsics;

import prilerio.app.activities.App;

public final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        if (seekBar == null) {
            Intrinsics.checkNotNullParameter(null, "seekBar");
            throw null;
        } else if (!z) {
            // only react to changes made by the user
        } else {
            this.updater.applyTheme(progress);
            // The seek bar's progress is used directly as the hue, so the bar's range is the hue
            // range.
            this.card.hue = progress;
            this.adapter.expanded = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar != null) {
            // The tag marks the bar as being touched; nothing here clears it when tracking stops.
            seekBar.setTag("active");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar != null) {
            // The card id is recorded on every release, even when the progress ended where it
            // started.
            AnalyticsLogger.INSTANCE.getEditedCardIds().add(this.card.id);
            SharedPreferences preferences = App.INSTANCE.getPreferences();
            if (preferences != null) {
                Extensions.putBoolean(preferences, "hueChanged", true);
                Extensions.addEditedTag(preferences, this.card.id);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "seekBar");
            throw null;
        }
    }

    public HueSeekBarListener(CardAdapter cardAdapter, CardLayoutHelper cardLayoutHelper, Card card) {
        this.adapter = cardAdapter;
        this.updater = cardLayoutHelper;
        this.card = card;
    }

    public final CardAdapter adapter;
    public final CardLayoutHelper updater;
    public final Card card;
}
