package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Map;

import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.data.source.CardSource;
import vn.talribex.apps.ionline.handler.card.Command;
import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.protocol.ConfigKeys;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.Seat;

/**
 * A game table. setBoard reads the board state: game id (param 23), the player's own server seat
 * (184) and the table cards (183); each child is a player with name (27), money (90), server seat
 * (180) and card ids (181). The own seat goes to layout slot 0 and the others keep their order
 * around the table.
 */
public abstract class InGameLayout extends OnTopLayout implements View.OnTouchListener {

    protected Game game;
    protected CardSource cardSource;

    public InGameLayout(Context context) {
        super(context);
        cardSource = new CardSource(context);
    }

    public InGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardSource = new CardSource(context);
    }

    public InGameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cardSource = new CardSource(context);
    }

    static String key(int n) {
        return ConfigKeys.getInstance().get(n);
    }

    /** Touches on the table's cards; true consumes the touch. */
    public abstract boolean onInterceptTouch(View view, MotionEvent event);

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return onInterceptTouch(view, event);
    }

    /** Layout indices of the seats; slot 0 is the player's own. */
    protected abstract int[] getSeatIndices();

    public abstract void populateSeats();

    /** Clears a previous board; subclasses then place their seats. */
    public void setupSeatPositions() {
        removeAllViews();
        floatingAnimations.clear();
    }

    public Game getGame() {
        return game;
    }

    public void setBoard(Command board) {
        Map<String, String> params = board.getParams();
        game = new Game(CardIdParser.parseInt(params.get(key(23)), 0), board.getChildren().size(),
                CardSource.toValues(params.get(key(183)), true));
        int own = CardIdParser.parseInt(params.get(key(184)), 0);
        int[] indices = getSeatIndices();
        for (Command player : board.getChildren()) {
            Map<String, String> info = player.getParams();
            int serverSeat = CardIdParser.parseInt(info.get(key(180)), 0);
            boolean local = serverSeat == own;
            int slot = isTwoPlayer() ? (local ? 0 : 1) : (serverSeat - own + indices.length) % indices.length;
            Seat seat = game.getSeat(indices[slot]);
            seat.info.params = info;
            seat.info.local = local;
            seat.hand.addAll(CardSource.toValues(info.get(key(181)), local));
        }
        setupSeatPositions();
        populateSeats();
    }

    protected boolean isTwoPlayer() {
        return game.players == 2;
    }

    /** A new card on the table showing `value`, face up if it is revealed. */
    protected Card createCard(CardValue value) {
        Card card = new Card(this, cardSource);
        if (value.isRevealed()) {
            card.showFace(game.type, value.getValue());
        }
        addView(card);
        return card;
    }

    /** After a seat's last card: shows the label there and tells the callback. */
    final void onSeatDealt(Seat seat, String label, DealCallback callback) {
        if (label != null) {
            showSeatText(seat, label);
        }
        if (callback != null) {
            callback.onDealEnd(seat);
        }
    }

    /** Recycles every seat's cards. */
    final void clearHands() {
        SparseArray<Seat> seats = game.getSeats();
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = seats.valueAt(i);
            if (seat.getSeatView() != null) {
                for (Card card : seat.getSeatView().cards) {
                    card.recycle();
                }
            }
            for (Card card : seat.cards) {
                card.recycle();
            }
            seat.cards.clear();
        }
    }

    public static final class Game {
        /** The game id, such as 2 for Sam or 9 for poker. */
        public final int type;
        final int players;
        public final List<CardValue> tableCards;
        private final SparseArray<Seat> seats = new SparseArray<Seat>();

        Game(int type, int players, List<CardValue> tableCards) {
            this.type = type;
            this.players = players;
            this.tableCards = tableCards;
        }

        public SparseArray<Seat> getSeats() {
            return seats;
        }

        /** The seat at a layout index, made empty on first use. */
        public Seat getSeat(int index) {
            Seat seat = seats.get(index);
            if (seat == null) {
                seat = new Seat(index);
                seats.put(index, seat);
            }
            return seat;
        }

        public Seat getOwnSeat() {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.valueAt(i).info.isLocalPlayer()) {
                    return seats.valueAt(i);
                }
            }
            return null;
        }
    }
}
