package vn.talribex.apps.ionline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;
import java.util.Vector;

import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.callbacks.DismissCallback;
import vn.talribex.apps.ionline.callbacks.SeatAction;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.layout.InGameLayout;
import vn.talribex.apps.ionline.layout.PokerLayout;
import vn.talribex.apps.ionline.layout.VnThirteenLayout;
import vn.talribex.apps.ionline.layout.XamLayout;
import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.widget.Seat;
import vn.talribex.apps.ionline.widget.TableListener;

/**
 * The table of a joined board, built from the join reply's board state (the "command" extra).
 * Sam (game 2) gets a XamLayout, Tien len (0) a VnThirteenLayout and every other game a
 * PokerLayout, on which the seats' cards are dealt round by round, a card every 120 ms, and the
 * table cards follow the last one. A card lands in 150 ms, before its seat's next card (at least
 * two cards later) looks for a free slot. Then the player's own seat is in play: highlighted, the
 * others dimmed, and its cards shake. A tap on another seat moves the chip there, floats the
 * stake (param 29) off the seat in play as a loss and puts the tapped seat in play; a tap on the
 * seat in play collects the cards and floats the stake up from it as a win.
 */
public class TableActivity extends Activity implements DealCallback, TableListener, DismissCallback {

    private InGameLayout layout;
    private Seat turn;
    private String stake;
    private final Vector<Seat> dealSeats = new Vector<Seat>();
    private final Vector<CardValue> dealValues = new Vector<CardValue>();
    private final Runnable dealNext = new Runnable() {
        @Override
        public void run() {
            if (!dealSeats.isEmpty()) {
                Seat seat = dealSeats.remove(0);
                ((PokerLayout) layout).dealCard(seat, dealValues.remove(0), 150, null, true,
                        dealSeats.isEmpty(), false, TableActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Command board = getIntent().getParcelableExtra("command");
        String game = board.getParams().get(ConfigKeys.getInstance().get(23));
        layout = "2".equals(game) ? new XamLayout(this)
                : "0".equals(game) ? new VnThirteenLayout(this) : new PokerLayout(this);
        setContentView(layout);
        stake = board.getParams().get(ConfigKeys.getInstance().get(29));
        if (layout instanceof PokerLayout) {
            ((PokerLayout) layout).setTableListener(this);
        }
        layout.setBoard(board);
        turn = layout.getGame().getOwnSeat();
        if (layout instanceof PokerLayout) {
            SparseArray<Seat> seats = layout.getGame().getSeats();
            for (int round = 0, dealt = 1; dealt > 0; round++) {
                dealt = 0;
                for (int i = 0; i < seats.size(); i++) {
                    Seat seat = seats.valueAt(i);
                    if (round < seat.hand.size()) {
                        dealSeats.add(seat);
                        dealValues.add(seat.hand.get(round));
                        dealt++;
                    }
                }
            }
            layout.post(dealNext);
        }
    }

    @Override
    protected void onDestroy() {
        layout.removeCallbacks(dealNext);
        super.onDestroy();
    }

    @Override
    public void onDealStart() {
        layout.postDelayed(dealNext, 120);
    }

    @Override
    public void onDealEnd(Seat seat) {
        List<CardValue> tableCards = layout.getGame().tableCards;
        for (int i = 0; i < tableCards.size(); i++) {
            ((PokerLayout) layout).addCard(tableCards.get(i), i * 150L, 300, null);
        }
        play(turn);
    }

    /** Highlights the seat in play and dims the others; only the player's own cards shake. */
    private void play(Seat seat) {
        SparseArray<Seat> seats = layout.getGame().getSeats();
        for (int i = 0; i < seats.size(); i++) {
            PokerLayout.notifySeat(seats.valueAt(i), seats.valueAt(i) == seat ? SeatAction.HIGHLIGHT : SeatAction.DIM);
        }
        ((PokerLayout) layout).shakeCards(seat);
        turn = seat;
    }

    @Override
    public void onSeatClick(Seat seat) {
        PokerLayout poker = (PokerLayout) layout;
        poker.rotateVisibleCards(turn);
        if (seat == turn) {
            poker.dismissTable(this, this);
        } else {
            layout.moveView(turn, seat, null, null);
            layout.floatText(turn, "-" + stake);
            play(seat);
        }
    }

    @Override
    public void onDismissed() {
        layout.floatText(turn, stake);
    }
}
