package vn.talribex.apps.ionline;

import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.talribex.apps.ionline.activity.HomeActivity;

/** The start command: opens the launcher screen against the stand-in and prints its texts. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIn.start();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        // The money field gains text only once a reply reaches the screen; without one, waitFor
        // throws after about ten seconds.
        StandIn.waitFor(() -> ((TextView) home.findViewById(R.id.money_info)).length() > 0);
        List<String> texts = new ArrayList<>();
        StandIn.texts(home.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println(text);
        }
        assertFalse(texts.isEmpty());
    }
}
