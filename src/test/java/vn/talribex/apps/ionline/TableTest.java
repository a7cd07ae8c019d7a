package vn.talribex.apps.ionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import danhbai.bigkool.tienlenmiennam.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import vn.talribex.apps.ionline.activity.ListBoardActivity;
import vn.talribex.apps.ionline.activity.TableActivity;
import vn.talribex.apps.ionline.base.BaseGameActivity;
import vn.talribex.apps.ionline.config.AppConfig;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.layout.InGameLayout;
import vn.talribex.apps.ionline.layout.PokerLayout;
import vn.talribex.apps.ionline.layout.XamLayout;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
    private ListBoardActivity list;

    private Intent quickPlay(int game) throws Exception {
        StandIn.start();
        ShadowChoreographer.setPaused(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class);
        intent.putExtra(BaseGameActivity.getKey(23), game).putExtra(BaseGameActivity.getKey(24), game * 100 + 1);
        list = Robolectric.buildActivity(ListBoardActivity.class, intent).setup().get();
        StandIn.settle();
        list.findViewById(R.id.v_quickplay_button).performClick();
        StandIn.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    /** The shake never ends, so the table's frames are stepped rather than idled out. */
    private static InGameLayout table(Intent intent) {
        ShadowChoreographer.setPaused(true);
        TableActivity table = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        step(3000);
        return (InGameLayout) ((ViewGroup) table.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void step(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The table cards, the chip's visibility and the shown texts. */
    private static List<Object> shown(ViewGroup layout) {
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            shown.add(view instanceof Card && ((Card) view).isOnTable() ? "card" : view.getClass() == View.class ? view.getVisibility() : "");
        }
        StandIn.texts(layout, (List) shown);
        return shown;
    }

    @Test
    public void quickPlayOpensTheTableAndPlaysAHand() throws Exception {
        Intent xam = quickPlay(2), intent = quickPlay(9);
        Command reply = intent.getParcelableExtra("command");
        InGameLayout layout = table(intent);
        assertTrue(layout instanceof PokerLayout);
        Seat own = layout.getGame().getOwnSeat(), other = null;
        assertEquals(0, own.info.getIndex());
        int players = 0;
        for (int i = 0; i < layout.getGame().getSeats().size(); i++) {
            Seat seat = layout.getGame().getSeats().valueAt(i);
            if (!seat.info.isEmpty()) {
                players++;
                other = seat == own ? other : seat;
                assertTrue(seat.getSeatView().cards.get(1).isDealt());
                assertEquals(seat == own ? 1f : 0.4f, seat.getSeatView().getAlpha(), 0);
            }
        }
        assertEquals(reply.getChildren().size(), players);
        assertTrue(own.getSeatView().getText().toString().startsWith(BaseGameActivity.getParam(reply.getChildren().get(0).getParams(), 27)));
        assertEquals(own.hand.get(1).getValue(), own.getSeatView().cards.get(1).getCardId());
        assertEquals(5, shown(layout).stream().filter("card"::equals).count());
        assertEquals(Animation.INFINITE, ((AnimationSet) own.getSeatView().cards.get(0).getAnimation()).getAnimations().get(1).getRepeatCount());

        String stake = BaseGameActivity.getParam(reply.getParams(), 29);
        other.getSeatView().performClick();
        step(300);
        assertTrue(own.getSeatView().cards.get(0).getAnimation() instanceof RotateAnimation);
        assertEquals(0.4f, own.getSeatView().getAlpha(), 0);
        assertEquals(1f, other.getSeatView().getAlpha(), 0);
        assertTrue(shown(layout).contains("-" + stake));
        assertTrue("the chip moves", shown(layout).contains(View.VISIBLE));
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
        Command board = new Command();
        board.getParams().put(BaseGameActivity.getKey(184), "3");
        for (int seat : new int[] {7, 3}) {
            board.getChildren().add(new Command());
            board.getChildren().lastElement().getParams().put(BaseGameActivity.getKey(180), "" + seat);
            board.getChildren().lastElement().getParams().put(BaseGameActivity.getKey(181), seat + ",20");
        }
        InGameLayout layout = table(new Intent(RuntimeEnvironment.getApplication(), TableActivity.class).putExtra("command", board));
        for (int index = 0; index < 2; index++) {
            Seat seat = layout.getGame().getSeat(index);
            assertEquals(index == 0, seat.info.isLocalPlayer());
            assertTrue(seat.getSeatView().cards.get(1).isDealt());
        }
    }

    private static boolean refused() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && "Bàn đã đủ người".equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    @Test
    public void joiningAFullBoardShowsTheServersRefusal() throws Exception {
        quickPlay(9);
        AppConfig.confirmJoin = false;
        for (int i = 0; i < 5 && !refused(); i++) {
            list.joinBoard(100, 9012, 100, 2000, "");
            StandIn.waitFor(() -> refused() || shadowOf(list).getNextStartedActivity() != null);
        }
        assertTrue(refused());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
