/*
 * Runs once the guest screen has a card. If the card has an alternate drawable, it redraws the
 * card into the img layout; in every non-failing case it then marks cardLoaded.
 */
package app.activities.helpers;

import android.support.constraint.ConstraintLayout;

import app.ResourceIds;
import app.card.Card;
import app.ui.BitmapUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prilerio.app.activities.GuestActivity;

public final class GuestImageLambda extends Lambda implements Function0 {

    public final GuestActivity activity;

    public GuestImageLambda(GuestActivity guestActivity) {
        super(0);
        this.activity = guestActivity;
    }

    @Override
    public Object invoke() {
        Card c = this.activity.getCard();
        // A null card throws NullPointerException instead of returning, so this must run only
        // after getCard yields a value.
        if (c != null) {
            if (c.altDrawable != null) {
                BitmapUtils.BitmapUtilsCompanion bitmapUtilsCompanion = BitmapUtils.instance;
                ConstraintLayout constraintLayout = (ConstraintLayout) this.activity.findCachedView(ResourceIds.img);
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "img");
                // getCard is read a second time, and a card that became null between the two reads
                // also throws.
                Card card = this.activity.getCard();
                if (card != null) {
                    BitmapUtils.BitmapUtilsCompanion.drawCard$default(bitmapUtilsCompanion, constraintLayout, card, true, null, 8);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // cardLoaded becomes true even when there was no alternate drawable and nothing was
            // redrawn.
            this.activity.cardLoaded = true;
            return Unit.INSTANCE;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
