/*
 * Builds and shows a modal dialog with two options for the print screen. The dialog has a title
 * and two checkboxes that ChoiceClickListener keeps mutually exclusive. The positive button passes
 * the first checkbox to the caller's action, and the negative button only closes the dialog. The
 * static show method forwards to showChoiceDialog, which validates all arguments, inflates
 * choice_dialog, fills and pre-checks the boxes, then wires the buttons and shows the dialog. The
 * action learns which option was chosen from the first box's checked state.
 */
package app.dialogs;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prilerio.app.R;
import prilerio.app.activities.PrintActivity;

public final class ChoiceDialog {

    /**
     * Single shared companion; its constructor ignores the marker, which is passed as null.
     */
    public static final Companion companion = new Companion(null);

    /**
     * The print screen shows the dialog through this static form; the action gets the first
     * checkbox when the positive button is pressed.
     */
    public static void show(PrintActivity activity, String titleText, String choice1Text, String choice2Text,
                            boolean firstChecked, String positiveText, String negativeText, Function1 action) {
        companion.showChoiceDialog(activity, titleText, choice1Text, choice2Text, firstChecked, positiveText, negativeText, action);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        public final void showChoiceDialog(final PrintActivity activity, String titleText, String choice1Text, String choice2Text,
                                           boolean firstChecked, String positiveText, String negativeText, Function1<? super CheckBox, Unit> action) {
            // Every argument is required. The first null one throws through the Kotlin null-check
            // helper, before any view is inflated.
            if (activity == null) {
                Intrinsics.checkNotNullParameter(null, "activity");
                throw null;
            }
            if (titleText == null) {
                Intrinsics.checkNotNullParameter(null, "titleText");
                throw null;
            }
            if (choice1Text == null) {
                Intrinsics.checkNotNullParameter(null, "choice1Text");
                throw null;
            }
            if (choice2Text == null) {
                Intrinsics.checkNotNullParameter(null, "choice2Text");
                throw null;
            }
            if (positiveText == null) {
                Intrinsics.checkNotNullParameter(null, "positiveText");
                throw null;
            }
            if (negativeText == null) {
                Intrinsics.checkNotNullParameter(null, "negativeText");
                throw null;
            }
            if (action == null) {
                Intrinsics.checkNotNullParameter(null, "action");
                throw null;
            }
            // Inflated without a parent; the dialog hosts the view through setView below.
            View inflate = LayoutInflater.from(activity).inflate(R.layout.choice_dialog, null);
            TextView textView = (TextView) inflate.findViewById(R.id.choiceTitle);
            CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.choice1);
            CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.choice2);
            Intrinsics.checkNotNullExpressionValue(textView, "title");
            textView.setText(titleText);
            Intrinsics.checkNotNullExpressionValue(checkBox, "choice1");
            checkBox.setText(choice1Text);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "choice2");
            checkBox2.setText(choice2Text);
            // Only one box is checked here: choice1 when firstChecked is true, otherwise choice2.
            // The other box keeps its state from the layout.
            if (firstChecked) {
                checkBox.setChecked(true);
            } else {
                checkBox2.setChecked(true);
            }
            // Each listener gets its own box first and its partner second, so a click on either
            // box checks it and clears the other.
            checkBox.setOnClickListener(new ChoiceClickListener(0, checkBox, checkBox2));
            checkBox2.setOnClickListener(new ChoiceClickListener(1, checkBox2, checkBox));
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ChoiceDialogTheme);
            // The OK listener keeps only the action and choice1. For example, PrintByNameHandler
            // reads a checked choice1 as sort order "name".
            DialogOkListener okListener = new DialogOkListener(positiveText, action, checkBox, negativeText, inflate);
            builder.setPositiveButton(positiveText, okListener);
            DialogCancelListener cancelListener = DialogCancelListener.INSTANCE;
            // The shared cancel listener does nothing; the dialog closes on its own when the
            // button is pressed.
            builder.setNegativeButton(negativeText, cancelListener);
            builder.setView(inflate);
            // The dialog is not cancelable, so back presses and outside taps do not close it; only
            // the two buttons do.
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
