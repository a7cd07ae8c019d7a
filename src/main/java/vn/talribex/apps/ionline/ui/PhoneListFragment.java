package vn.talribex.apps.ionline.ui;

import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.handler.card.CommandMessage;

public final class PhoneListFragment extends BaseFragment {
    View emptyLabel;
    ListView listView;
    PhoneSelectListener itemListener;

    /** Returns the first value that looks like a phone number, or null if none does. */
    static String findPhoneNumber(String[] values) {
        // Checked in array order, so the first match wins. values must not be null.
        for (String value : values) {
            if (PhoneNumberUtils.isGlobalPhoneNumber(value)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void onCommandReceived(CommandMessage message) {
        // Each entry of the server's phone list shows its name and the value that is a number.
        List<String> rows = new ArrayList<>();
        for (Command entry : ((Command) message.payload).getChildren()) {
            Map<String, String> params = entry.getParams();
            String phone = findPhoneNumber(params.values().toArray(new String[0]));
            if (phone != null) {
                rows.add(BaseGameActivity.getParam(params, 27) + ": " + phone);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), R.layout.profile_phone_item, rows));
        emptyLabel.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view_id);
        emptyLabel = view.findViewById(R.id.empty_label_id);
        // Shown until a phone list with entries arrives.
        emptyLabel.setVisibility(View.VISIBLE);
        listView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

            // Runs before every draw. It caps a list wider than the max form width, then sets the
            // label width to half of what remains beside the label's own text. Example: screen
            // 1080, label 200, margin 40 gives (1080 - 200 - 40) / 2 = 420. Sizes are set only
            // when they change, so a draw asks for no new layout. Returning true lets it continue.
            @Override
            public boolean onPreDraw() {
                android.view.ViewGroup.LayoutParams listParams = listView.getLayoutParams();
                int listWidth = listView.getMeasuredWidth();
                // The list's layout params must be margin params, or this cast throws.
                android.view.ViewGroup.MarginLayoutParams margin = (android.view.ViewGroup.MarginLayoutParams) listView
                        .getLayoutParams();
                Resources resource = listView.getResources();
                int maxWidth = resource.getDimensionPixelSize(R.dimen.info_form_max_layout_width);
                if (listWidth > maxWidth) {
                    listParams.width = maxWidth;
                    listView.setLayoutParams(listParams);
                }

                emptyLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int textWidth = emptyLabel.getMeasuredWidth();
                android.view.ViewGroup.LayoutParams labelParams = emptyLabel.getLayoutParams();
                int labelWidth = (int) ((resource.getDisplayMetrics().widthPixels - textWidth - margin.leftMargin) / 2.0f);
                if (labelParams.width != labelWidth) {
                    labelParams.width = labelWidth;
                    emptyLabel.setLayoutParams(labelParams);
                }

                return true;
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is not passed on. The listener only learns that a row was
                // chosen.
                if (itemListener != null) {
                    itemListener.onPhoneSelected();
                }
            }
        });
    }

    public void setItemListener(PhoneSelectListener itemListener) {
        this.itemListener = itemListener;
    }

}
