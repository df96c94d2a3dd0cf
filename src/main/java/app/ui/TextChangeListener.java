/*
 * TextWatcher that turns text edits into two plain callbacks: beforeCallback, which may be null,
 * runs before each change, and changeCallback runs on each change. afterTextChanged only checks
 * its argument.
 */
package app.ui;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TextChangeListener implements TextWatcher {

    public final Function0 beforeCallback;
    public final Function0 changeCallback;

    @Override
    public void beforeTextChanged(@NonNull CharSequence text, int start, int count, int after) {
        // A null text throws NullPointerException naming the parameter "s"; all three watcher
        // methods do the same.
        if (text == null) {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
        Function0 callback = this.beforeCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onTextChanged(@NonNull CharSequence text, int start, int before, int count) {

        if (text != null) {
            // changeCallback is invoked without a null check, so it must be non-null whenever the
            // text can change.
            this.changeCallback.invoke();
        } else {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
    }

    @Override
    public void afterTextChanged(@NonNull Editable text) {
        if (text == null) {
            Intrinsics.checkNotNullParameter(null, "s");
            throw null;
        }
    }

    public TextChangeListener(Function0 beforeCallback, Function0 changeCallback) {
        super();
        this.beforeCallback = beforeCallback;
        this.changeCallback = changeCallback;
    }


}
