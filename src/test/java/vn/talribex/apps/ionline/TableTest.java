package vn.talribex.apps.ionline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.*;

import danhbai.bigkool.tienlenmiennam.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import vn.talribex.apps.ionline.activity.ListBoardActivity;
import vn.talribex.apps.ionline.activity.TableActivity;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.layout.InGameLayout;
import vn.talribex.apps.ionline.layout.XamLayout;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
    private ListBoardActivity list;

    private static String k(int n) {
        return BaseGameActivity.getKey(n);
    }

    private Intent quickPlay(int game) throws Exception {
        StandIn.start();
        // table leaves the choreographer paused, so quickPlay unpauses it again before driving the
        // list screen.
        ShadowChoreographer.setPaused(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class);
        intent.putExtra(k(23), game).putExtra(k(24), game * 100 + 1);
        list = Robolectric.buildActivity(ListBoardActivity.class, intent).setup().get();
        list.findViewById(R.id.v_quickplay_button).performClick();
        return StandIn.next(list);
    }

    /** The shake never ends, so frames are stepped, not idled out. */
    private static InGameLayout table(Intent intent) {
        ShadowChoreographer.setPaused(true);
        TableActivity table = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        step(3000);
        return (InGameLayout) ((ViewGroup) table.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void step(int millis) {
        for (int t = 0; t < millis; t += 16) {
            // Each round advances the main looper's clock by 16 ms and runs what falls due, so
            // millis is rounded up to a multiple of 16: 300 gives 19 rounds, or 304 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Table cards, the chip's visibility, texts. */
    private static List<Object> shown(ViewGroup layout) {
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            // A Card on the table becomes "card", a child whose class is exactly View gives its
            // visibility as an Integer, and any other child gives an empty string.
            shown.add(view instanceof Card && ((Card) view).isOnTable() ? "card" : view.getClass() == View.class ? view.getVisibility() : "");
        }
        // The raw List cast lets texts append Strings after the child markers; nothing is added if
        // the layout itself is hidden.
        StandIn.texts(layout, (List) shown);
        return shown;
    }

    @Test
    public void quickPlayOpensTheTableAndPlaysAHand() throws Exception {
        Intent xam = quickPlay(2), intent = quickPlay(9);
        // The request is repeated until the reply lists at least two children, because the clicks
        // below need a second occupied seat.
        while (((Command) intent.getParcelableExtra("command")).getChildren().size() < 2) {
            intent = quickPlay(9);
        }
        Command reply = intent.getParcelableExtra("command");
        InGameLayout layout = table(intent);
        Seat own = layout.getGame().getOwnSeat(), other = null;
        int players = 0;
        for (int i = 0; i < 12; i++) {
            Seat seat = layout.getGame().getSeats().get(i);
            if (seat != null && !seat.info.isEmpty()) {
                players++;
                other = seat == own ? other : seat;
                assertTrue(seat.getSeatView().cards.get(1).isDealt());
                assertEquals(seat == own ? 1f : 0.4f, seat.getSeatView().getAlpha(), 0);
            }
        }
        assertEquals(reply.getChildren().size(), players);
        assertEquals(own.hand.get(1).getValue(), own.getSeatView().cards.get(1).getCardId());
        assertEquals(5, shown(layout).stream().filter("card"::equals).count());
        assertEquals(Animation.INFINITE, ((AnimationSet) own.getSeatView().cards.get(0).getAnimation()).getAnimations().get(1).getRepeatCount());

        String stake = reply.getParams().get(k(29));
        // First click on another seat: after 300 ms the own card turns to a rotation, that seat
        // loses its dimming, minus the stake is shown and the plain chip view is visible.
        other.getSeatView().performClick();
        step(300);
        assertTrue(own.getSeatView().cards.get(0).getAnimation() instanceof RotateAnimation);
        assertEquals(1f, other.getSeatView().getAlpha(), 0);
        assertTrue(shown(layout).contains("-" + stake));
        assertTrue(shown(layout).contains(View.VISIBLE));
        // A second click on the same seat, given 1500 ms, clears all table cards, hides the own
        // first card and shows plus the stake.
        other.getSeatView().performClick();
        step(1500);
        assertTrue(!shown(layout).contains("card"));
        assertEquals(View.INVISIBLE, own.getSeatView().cards.get(0).getVisibility());
        assertTrue(shown(layout).contains("+" + stake));

        layout = table(xam);
        assertTrue(layout instanceof XamLayout);
        assertEquals(10, layout.getGame().getOwnSeat().cards.size());
        assertTrue(shown(layout).toString().contains("\n10"));
    }

    @Test
    public void aTwoPlayerTableDealsBothCardsToEachSeat() throws Exception {
        String seat = k(180), cards = k(181);
        // Lenient JSON with unquoted keys and single-quoted values, which org.json accepts; the
        // stake under k(29) is 500 and the children carry seat values 7 and 3.
        Command board = Command.fromJson(new JSONObject("{p:{" + k(184) + ":3," + k(29) + ":500},c:[{p:{" + seat + ":7,"
                + cards + ":'7,20'}},{p:{" + seat + ":3," + cards + ":'3,21'}}]}"));
        InGameLayout layout = table(new Intent(RuntimeEnvironment.getApplication(), TableActivity.class).putExtra("command", board));
        for (int index = 0; index < 2; index++) {
            assertEquals(index == 0, layout.getGame().getSeat(index).info.isLocalPlayer());
            assertTrue(layout.getGame().getSeat(index).getSeatView().cards.get(1).isDealt());
        }
        // no table card to collect: the hands still go and the stake floats up from the own seat
        Seat own = layout.getGame().getOwnSeat();
        own.getSeatView().performClick();
        step(1500);
        assertEquals(View.INVISIBLE, own.getSeatView().cards.get(0).getVisibility());
        assertTrue(shown(layout).contains("500"));
    }
}
