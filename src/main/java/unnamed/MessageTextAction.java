/*
 * A no-argument callback bound to a MessageActivity, with the variant fixed at construction.
 * Variant 0 must run before an edit, because variant 1 compares the stored lastText with the
 * message's website string. Depending on that comparison and on the new text, variant 1 resets the
 * text size, clears size spans, refills the field with the website when not purchased, or strips
 * small-size spans and passes the text to the highlighter. Any other variant throws.
 */
package unnamed;

import kotlin.Unit;
import app.ResourceIds;
import app.ui.TextHighlighter;
import app.ui.TextSizer;

import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import lib.common.core.base.ext.util.Extensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import prilerio.app.activities.MessageActivity;

// Variant 0 remembers the current message text, variant 1 reacts to an edit of it.
public final class MessageTextAction extends Lambda implements Function0 {
    public final int variant;
    public final Object activity;

    @Override
    public final Object invoke() {
        if (variant != 0) {
            if (variant != 1) {
                // `throw null` raises a NullPointerException for an unknown variant.
                throw null;
            }
            MessageActivity messageActivity = (MessageActivity) activity;
            EditText editText = (EditText) messageActivity.findCachedView(ResourceIds.editText);
            Intrinsics.checkNotNullExpressionValue(editText, "editText");

            // With website "  Shop ", typing "Shop" matches its trimmed form and takes the reset
            // branch.
            String text = editText.getText().toString();

            // Text equal to the trimmed website only resets the size and leaves spans alone.
            if (Intrinsics.areEqual((Object) text, (Object) StringsKt.trim(MessageActivity.getWebsite((MessageActivity) activity)))) {
                ((MessageActivity) activity).resetTextSize();
            } else {
                // The previous text, stored by variant 0, must be neither the website nor its
                // trimmed form; otherwise all size spans are cleared.
                if (!Intrinsics.areEqual((Object) MessageActivity.getLastText((MessageActivity) activity), (Object) MessageActivity.getWebsite((MessageActivity) activity)) && !Intrinsics.areEqual((Object) MessageActivity.getLastText((MessageActivity) activity), (Object) StringsKt.trim(MessageActivity.getWebsite((MessageActivity) activity)))) {
                    // This runs only when the previous text was neither the website nor its trim.
                    // For example, a lastText of "Hi" with website "  Shop " reaches this point.
                    boolean empty = text.length() == 0;

                    if (empty) {
                        // Spans are cleared before any refill. When not purchased, the field is
                        // refilled with the untrimmed website, its size is reset and all of it is
                        // selected, so the next keystroke replaces it.
                        MessageActivity.clearSizeSpansOf(messageActivity);
                        MessageActivity target = (MessageActivity) activity;
                        if (!target.purchased) {
                            EditText field = (EditText) target.findCachedView(ResourceIds.editText);
                            String website = target.website;
                            if (website == null) {
                                // The website is a late-initialised property: this call throws if
                                // it was never set, so the following `throw null` never runs.
                                Intrinsics.throwUninitializedPropertyAccessException("website");
                                throw null;
                            }
                            field.setText(website);
                            target.resetTextSize();
                            ((EditText) target.findCachedView(ResourceIds.editText)).selectAll();
                        }
                    } else {
                        EditText field = (EditText) messageActivity.findCachedView(ResourceIds.editText);
                        Intrinsics.checkNotNullExpressionValue(field, "editText");

                        Editable editable = field.getText();
                        Intrinsics.checkNotNullExpressionValue(editable, "text");

                        // All size spans across the whole editable are gathered into an array
                        // first, so removing spans inside the loop does not disturb the iteration.
                        AbsoluteSizeSpan[] spans = Extensions.getSizeSpans(editable, 0, editable.length());
                        int count = spans.length;

                        for (int index = 0; index < count; ++index) {
                            AbsoluteSizeSpan span = spans[index];
                            int size = span.getSize();
                            TextSizer messageSize = messageActivity.messageSize;
                            if (messageSize == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("messageSize");
                                throw null;
                            }
                            // Only spans whose size equals the small size are removed. With a
                            // small size of 12, spans of 12 and 20 leave just the 20.
                            if (size == messageSize.getSmallSize()) {
                                editable.removeSpan(span);
                            }
                        }

                        TextHighlighter.TextHighlighterCompanion highlighter = TextHighlighter.instance;
                        TextSizer messageSize = messageActivity.messageSize;
                        if (messageSize == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("messageSize");
                            throw null;
                        }
                        // The stripped editable and the same TextSizer go to the shared
                        // highlighter instance.
                        highlighter.highlightBreaks(editable, messageSize);
                    }
                } else {
                    // Reached when the previous text was the website or its trimmed form.
                    MessageActivity.clearSizeSpansOf((MessageActivity) activity);
                }
            }

            return Unit.INSTANCE;
        } else {
            MessageActivity messageActivity = (MessageActivity) activity;
            EditText editText = (EditText) messageActivity.findCachedView(ResourceIds.editText);
            Intrinsics.checkNotNullExpressionValue(editText, "editText");

            // This stored snapshot is what variant 1 later reads through getLastText.
            messageActivity.lastText = editText.getText().toString();
            return Unit.INSTANCE;
        }
    }

    public MessageTextAction(int variant, Object activity) {
        // An arity of 0 matches the no-argument invoke.
        super(0);
        this.variant = variant;
        this.activity = activity;
    }
}
