package app.ui;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;

import k.m.a.a_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards text changes to callbacks. A null text argument in any method stops with an exception.
 */
public final class TextChangeListener implements TextWatcher {

    public final a_2 beforeCallback;
    /**
     * changeCallback must be non-null, since onTextChanged calls it without a check.
     * beforeCallback may be null.
     */
    public final a_2 changeCallback;

    @Override
    public void beforeTextChanged(@NonNull CharSequence text, int start, int count, int after) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
        a_2 callback = this.beforeCallback;
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void onTextChanged(@NonNull CharSequence text, int start, int before, int count) {

        if (text != null) {
            this.changeCallback.a();
        } else {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
    }

    @Override
    public void afterTextChanged(@NonNull Editable text) {
        // Nothing is called after a change; only the argument is checked.
        if (text == null) {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
    }

    public TextChangeListener(a_2 beforeCallback, a_2 changeCallback) {
        super();
        this.beforeCallback = beforeCallback;
        this.changeCallback = changeCallback;
    }


}
