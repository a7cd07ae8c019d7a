/*
 * Base of the app's pages. onAttach stores the activity as context and reads the currency text.
 * onCreateView then inflates the subclass's getLayoutId and passes the view to initViews, so both
 * values are ready by the time initViews runs. The activity delivers server replies through
 * onCommandReceived, and image loads through onImageLoaded, which does nothing unless a page
 * overrides it.
 */
package vn.talribex.apps.ionline.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;
import vn.talribex.apps.ionline.handler.card.CommandMessage;

/**
 * A page that inflates getLayoutId, lets initViews bind it, and takes CommandMessages from its
 * activity.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    /** Money unit shown after amounts. */
    protected String currency;
    /** True until the page's data has arrived. */
    protected boolean loading = true;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void onCommandReceived(CommandMessage message);

    public void onImageLoaded(int what, String key, String url, Bitmap image) {
    }

    /**
     * Runs before onCreateView, so initViews and the adapters it builds can already use context
     * and currency.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        currency = activity.getString(R.string.money_point);
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The subclass binds the view before it is returned, so its views exist before any later
        // setter or reply uses them.
        initViews(view);
        return view;
    }

    /** "Done" on the keyboard closes it and leaves the field. */
    protected void setupEditText(final EditText editText) {
        // Puts a Done key on the keyboard; the listener below reacts only to that action.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    editText.clearFocus();
                }
                // Returning false leaves the action unconsumed, so other handling of the Done key
                // still runs after the keyboard is hidden.
                return false;
            }
        });
    }
}
