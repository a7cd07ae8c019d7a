/*
 * A two-button message dialog built only through the static helpers. The positive listener is
 * stored and called from onPositive, because AppDialog wires the positive button to onPositive.
 * The negative listener goes straight to setButtons.
 */
package vn.talribex.apps.ionline.util.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a positive and a negative button; the listeners get this dialog.
 */
public class ConfirmDialog extends AppDialog implements CancelableDialog {
    private final DialogInterface.OnClickListener positive;

    private ConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative, String positiveLabel, String negativeLabel) {
        super(context, title);
        this.positive = positive;
        setMessage(message);
        setButtons(positiveLabel, negativeLabel, negative);
    }

    /**
     * The positive listener receives this dialog and BUTTON_POSITIVE, matching a standard click
     * callback.
     */
    @Override
    protected boolean onPositive() {
        if (positive != null) {
            positive.onClick(this, BUTTON_POSITIVE);
        }
        return true;
    }

    /** Shows the dialog and returns it; null labels take the default texts. */
    public static AppDialog create(String title, String message, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative, String positiveLabel, String negativeLabel, Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, message, positive, negative, positiveLabel, negativeLabel);
        // The dialog is already shown when the caller receives it.
        dialog.show();
        return dialog;
    }

    public static void show(String message, DialogInterface.OnClickListener positive,
            DialogInterface.OnClickListener negative, Context context) {
        create(null, message, positive, negative, null, null, context);
    }

    /**
     * This overload takes the negative action before the positive one, the opposite order from the
     * other show. Both actions receive the dialog's message as their tag.
     */
    public static void show(final String message, final OnDialogNegativeAction negative,
            final OnDialogPositiveAction positive, Context context) {
        show(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positive.onPositiveClick(message);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                negative.onNegativeClick(message);
            }
        }, context);
    }
}
