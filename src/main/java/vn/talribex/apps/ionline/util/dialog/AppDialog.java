package vn.talribex.apps.ionline.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import danhbai.bigkool.tienlenmiennam.R;

/**
 * Base of the app's dialogs: a title, a vertical content area for inputs and a positive button
 * that closes the dialog only when onPositive accepts, so a form can stay open on bad input.
 */
public class AppDialog extends AlertDialog {
    protected final LinearLayout content;

    public AppDialog(Context context, CharSequence title) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        setView(content);
    }

    /** A null label takes the default text; the negative button calls negative, if any, and closes. */
    protected final void setButtons(CharSequence positive, CharSequence negative, DialogInterface.OnClickListener onNegative) {
        Context context = getContext();
        setButton(BUTTON_POSITIVE, positive != null ? positive : context.getString(R.string.shared_ok), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, negative != null ? negative : context.getString(R.string.cancel), onNegative);
    }

    /** Returns true when the dialog may close. */
    protected boolean onPositive() {
        return true;
    }

    protected final EditText addInput(int hint, String text, int inputType) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setText(text);
        input.setInputType(inputType);
        content.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return input;
    }

    protected final EditText addPasswordInput(int hint) {
        return addInput(hint, null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    protected final void toast(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void show() {
        super.show();
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPositive()) {
                        dismiss();
                    }
                }
            });
        }
    }
}
