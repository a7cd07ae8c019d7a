/*
 * Poker table on top of InGameLayout. It builds seat views with two cards each and deals cards to
 * seats with per-slot animations. It lays out a centred row of up to five table cards, and on
 * dismissal collects or recycles them. Table cards are kept in the cards vector. Hand cards sit in
 * SeatView.cards and Seat.cards, and seatCounts records how many cards dealCards has placed beside
 * each seat index so the next one is offset. Highlighting works by undimming cards whose ids are
 * in a parsed list and dimming the other dealt ones. populateSeats passes the map filled by
 * setupSeatPositions to every SeatView.
 */
package vn.talribex.apps.ionline.layout;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import danhbai.bigkool.tienlenmiennam.R;

import java.util.List;
import java.util.Vector;

import vn.talribex.apps.ionline.callbacks.CardDealCallback;
import vn.talribex.apps.ionline.callbacks.DealCallback;
import vn.talribex.apps.ionline.callbacks.DismissCallback;
import vn.talribex.apps.ionline.callbacks.SeatAction;
import vn.talribex.apps.ionline.data.source.CardSource;
import vn.talribex.apps.ionline.model.CardValue;
import vn.talribex.apps.ionline.util.CardIdParser;
import vn.talribex.apps.ionline.widget.Card;
import vn.talribex.apps.ionline.widget.RotationPolicy;
import vn.talribex.apps.ionline.widget.Seat;
import vn.talribex.apps.ionline.widget.SeatView;
import vn.talribex.apps.ionline.widget.TableListener;

public class PokerLayout extends InGameLayout {

	/**
	 * Table cards in the order addCard created them; each card's slot comes from the vector's size
	 * when it is added.
	 */
	private Vector<Card> cards = new Vector<Card>();
	/**
	 * Seat index mapped to a fixed screen point. setupSeatPositions fills keys 0, 1 and 4 to 11;
	 * the 9 is only an initial capacity.
	 */
	protected SparseArray<Point> seatPositions = new SparseArray<Point>(9);
	/**
	 * Indexed by seat info index, so its 12 slots cover indices 0 to 11. dealCards increments it
	 * and dismissTable resets it to zero.
	 */
	protected int[] seatCounts = new int[12];
	/**
	 * Number of table card slots used to centre the row in addCard.
	 */
	private int cardCount = 5;
	
	/**
	 * Only dimmed cards are changed. With force false, every dimmed card is undimmed; with force
	 * true, only those whose id is in values. For example, with values [3] and force true, dimmed
	 * card 5 stays dimmed.
	 */
	private static void applyToCard(List<Integer> values,
			Card card, boolean force) {
		if(!card.isDimmed()) {
			return;
		}
		int cardId = card.getCardId();
		if(!force || values.contains(cardId)) {
			card.undim();
		}
	}
	
	private static void applyToCards(List<Integer> values,
			List<Card> cards, boolean force) {
		for(Card card : cards) {
			applyToCard(values, card, force);
		}
	}
	
	/**
	 * Looks only at dealt cards: a listed id is undimmed and any other dealt card is dimmed.
	 * Undealt cards keep their state.
	 */
	private static void removeCardsById(List<Integer> values, List<Card> cards) {
		for(Card card : cards) {
			if(card.isDealt()) {
				if(values.contains(card.getCardId())) {
					applyToCard(values, card, true);
				}
				else {
					card.dim();
				}
			}
			
		}
	}
	
	private TableListener tableListener;
	
	public PokerLayout(Context context) {
		super(context);
	}
	
	public PokerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PokerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public final boolean onInterceptTouch(View view, MotionEvent event) {
		return false;
	}

	/**
	 * Empty seats are skipped. A null action is how clearSeat and dismissTable clear the seat
	 * view.
	 */
	public static void notifySeat(Seat seat, SeatAction action) {
		if(seat.info.isEmpty()) {
			return;
		}
		SeatView view = seat.getSeatView();
		if(view != null) {
			view.setAction(action);
		}
	}

	/**
	 * Reloads the image named "bc" onto every card of the view; a null view is ignored.
	 */
	public static void refreshCardBacks(SeatView view) {
		if(view == null) {
			return;
		}
		for(Card card : view.cards) {
			card.setImage(card.loadImage("bc"));
		}
	}

	/**
	 * True when every card in the seat view is dealt, which includes a view with no cards; false
	 * when the seat has no view.
	 */
	public static boolean isSeatClear(Seat seat) {
		SeatView view = seat.getSeatView();
		if(view != null) {
			for(Card card : view.cards) {
				if(!card.isDealt()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the first undealt card in the seat view's order, or null when all are dealt or there
	 * is no view.
	 */
	public static Card firstFreeCard(Seat seat) {
		SeatView view = seat.getSeatView();
		if(view != null) {
			for(Card card : view.cards) {
				if(!card.isDealt()) {
					return card;
				}
			}
		}
		return null;
	}

	public static void clearSeat(Seat seat) {
		notifySeat(seat, null);
	}

	/**
	 * Only the y coordinate is used: the anchor's top in window coordinates minus the card height,
	 * which places the card just above the anchor.
	 */
	protected int getSeatOffsetY(Seat seat, int height) {
		Point point = new Point();
		int[] location = new int[2];
		seat.anchor.view.getLocationInWindow(location);
		point.x = location[0];
		point.y = location[1];
		return point.y - height;
	}
	
	/**
	 * Cards overlap by half their width and the full row is centred on the anchor. With width 60
	 * and two cards per seat, margin is 30 and totalWidth 90. Card 0 then starts 45 left of centre
	 * and card 1 starts 15 left of centre.
	 */
	protected int getHorizontalStart(Seat seat, int count, int width) {
		int margin = (int) (width/2f);
		int totalWidth = width + margin*(getCardsPerSeat() - 1);
		return seat.anchor.getCenter().x + margin * count - totalWidth/2;
	}

	/**
	 * populateSeats passes true only for seat index 0, which gets the card_resize size; every
	 * other seat gets the pk_card size.
	 */
	protected Point getCardSize(boolean loadResize) {
		int width;
		int height;
		if(loadResize) {
			width = getDimension(R.dimen.card_resize_width);
			height = getDimension(R.dimen.card_resize_height);
		}
		else {
			width = getDimension(R.dimen.pk_card_width);
			height = getDimension(R.dimen.pk_card_height);
		}
		Point point = new Point();
		point.x = width;
		point.y = height;
		return point;
	}
	
	/**
	 * The default null is handed to SeatView.addCard for every card; subclasses can return real
	 * params instead.
	 */
	protected RelativeLayout.LayoutParams createLayoutParams(Seat seat, int index, int width, int height) {
		return null;
	}
	
	/**
	 * The row spans cardCount full widths with no overlap. totalWidth is w + w*4 = 5w, and the
	 * start is (screenWidth - 5w)/2. Card n is placed at start + w*n, all at the layy181 top
	 * margin.
	 */
	public final Card addCard(CardValue cardValue, long position, long duration,
			CardDealCallback dealCallback) {
		
		int cardWidth = cardSource.getCardWidth();
		int totalWidth = cardSource.getCardWidth() + cardWidth * (cardCount - 1);
		int startPoint = (cardSource.getScreenWidth() - totalWidth) / 2;
		final Card card = createCard(cardValue);
		card.setTag(cardValue);
		// The MATCH_PARENT values are replaced right away by the card size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = cardSource.getCardWidth();
        layoutParams.height = cardSource.getCardHeight();
        layoutParams.topMargin = getDimension(R.dimen.layy181);
        layoutParams.leftMargin = startPoint + cardWidth * cards.size();
        card.setLayoutParams(layoutParams);
        card.animateDeal(position, duration, dealCallback);
        cards.add(card);
		
		return card;
	}
	
	protected Card createCardView(CardSource cardSource, Seat seat) {
		return new PokerCard(this, cardSource);
	}

	/**
	 * Picks the first seat card that is neither on the table nor dealt, and uses its slot index
	 * for the deal animation. If every card is used, it returns null and nothing animates. A
	 * revealed value is shown at once only when skipMutation is set or game type is 4. Otherwise
	 * the face is only prepared and revealOnEnd goes to DealAnimationListener.
	 */
	public final Card dealCard(final Seat seat, CardValue cardValue,
			long duration, final String label, boolean deck,
			final boolean morePlayer, boolean skipMutation,
			final DealCallback dealCallback) {
		Vector<Card> seatCards = seat.getSeatView().cards;
		Card card = null;
		int index = 0;
		for (Card slotCard : seatCards) {
			card = slotCard;
			if (!card.isOnTable() && !card.isDealt()) {
				break;
			}
			++index;
			card = null;
		}
		if (card != null) {
			card.setTag(cardValue);
			boolean revealOnEnd = !skipMutation && game.type != 4;
			if (cardValue.isRevealed()) {
				if (revealOnEnd) {
					card.prepareFace(game.type, cardValue.getValue());
				} else {
					card.showFace(game.type, cardValue.getValue());
				}
			} else {
				card.showBack();
			}
			
			Animation animation = null;
			if (seat.getSeatView() != null) {
				animation = seat.getSeatView().createDealAnimation(seat, index, duration);
			}

			if (animation != null) {
				// onDealStart fires here only for deck deals with a callback, and only when the
				// seat view returned an animation.
				if (deck && dealCallback != null) {
					dealCallback.onDealStart();
				}
				
				animation.setDuration(duration);
				
				animation.setAnimationListener(new DealAnimationListener(this, revealOnEnd,
						cardValue, card, seat, morePlayer,
						label, dealCallback));
				card.startAnimation(animation);
			}
		}
		return card;
	}

	protected void onSeatCreated(int index, SeatView view) {}

	/**
	 * Clears every seat's action, then takes table cards from the end of the vector. With no
	 * dealCallback each card is recycled. With one, cards not on the table or not dealt are
	 * recycled and totalCard drops by one for each. The rest are collected for 400 ms, each
	 * starting 150 ms after the previous. The first collected card is flagged by index 0, and the
	 * last flag compares index with totalCard as it stands at that moment.
	 */
	public final void dismissTable(DealCallback dealCallback,
			DismissCallback dismissCallback) {
		SparseArray<Seat> seats = game.getSeats();
		int count = seats.size();
		for (int i = 0; i < count; ++i) {
			Seat seat = seats.get(seats.keyAt(i));
			notifySeat(seat, null);
		}
		int totalCard = cards.size();
		boolean passCallback = dealCallback != null;
		int index = 0;
		while (!cards.isEmpty()) {
			Card card = cards.remove(cards.size() - 1);
			if (!passCallback) {
				card.recycle();
			} else if (!card.isOnTable() || !card.isDealt()) {
				card.recycle();
				--totalCard;
			} else {
				card.animateCollect(index * 150, 400,
						false, new DismissAnimationCallback(this, index == 0, dismissCallback, passCallback,
								dealCallback, index == totalCard - 1));
				++index;
			}
		}
		// With no dealt table card to collect, the hands go and both callbacks are signalled now.
		if (passCallback && index == 0) {
			clearHands();
			dealCallback.onDealStart();
			if (dismissCallback != null) {
				dismissCallback.onDismissed();
			}
		}
		// Seat counts reset and onSeatCleared runs for every seat straight away, while the collect
		// animations may still be running.
		seats = game.getSeats();
		count = seats.size();
		for (int i = 0; i < count; ++i) {
			Seat seat = seats.get(seats.keyAt(i));
			seatCounts[seat.info.getIndex()] = 0;
			onSeatCleared(seat);
		}
	}

	public final void setTableListener(TableListener tableListener) {
		this.tableListener = tableListener;
	}

	protected void onSeatCleared(Seat seat) {}

	/**
	 * An empty value string changes nothing. Cards of every occupied seat with a view are
	 * undimmed: for the dealing seat only the listed ids, for other seats every dimmed card. Table
	 * cards then undim the listed ids and dim the other dealt ones. Finally the same treatment
	 * goes to the dealing seat, or to the player's own seat when dealSeat is null.
	 */
	public final void removeCardsByValue(Seat dealSeat, String cardValue) {
		if(TextUtils.isEmpty(cardValue)) {
            return;
        }
         
		List<Integer> values = CardIdParser.parse(cardValue);
		SparseArray<Seat> seats = game.getSeats();
		int count = seats.size();
		for (int i = 0; i < count; ++i) {
			final Seat seat = seats.get(seats.keyAt(i));
			if(seat.info.isEmpty()) {
				continue;
			}
			SeatView seatView = seat.getSeatView();
			if(seatView != null) {
				applyToCards(values, seatView.cards, dealSeat == seat);
				applyToCards(values, seat.cards, dealSeat == seat);
			}
		}
		applyToCards(values, cards, true);
		removeCardsById(values, cards);
		Seat targetSeat;
		if(dealSeat == null) {
			targetSeat = game.getOwnSeat();
		}
		else {
			targetSeat = dealSeat;
		}
		if(targetSeat != null) {
			SeatView seatView = targetSeat.getSeatView();
			if(seatView != null) {
				removeCardsById(values, seatView.cards);
				removeCardsById(values, targetSeat.cards);
			}
		}
	}

	/**
	 * Each value creates a new card placed above the seat anchor, offset by how many cards
	 * seatCounts records for that seat. It animates toward the seat and is added to seat.cards.
	 * Only the first card's callback passes the deal callback, and only the last is flagged
	 * morePlayer: with three values that is i 0 and i 2. The seat view needs at least as many
	 * cards as values, since each index is read from it.
	 */
	public final void dealCards(final Seat seat, List<CardValue> cardValues, final String label,
			DealCallback callback) {
		notifySeat(seat, null);
		final int cardCount = cardValues.size();
		int index = 0;
		for(CardValue cardValue : cardValues) {
			final int i = index++;
			final boolean passCallback = i == 0;
			final boolean morePlayer = i == cardCount - 1;
			DealCardsCallback cardCallback = new DealCardsCallback(this, passCallback, callback, morePlayer, seat, label);
			
			Card card = seat.getSeatView().cards.get(i);
			card.setTag(cardValue);
	        card = createCard(cardValue);
	        card.setTag(cardValue);
	        int width = cardSource.getCardWidth();
	        int height = cardSource.getCardHeight();
	        int topMargin = getSeatOffsetY(seat, height);
	        int seatCount = seatCounts[seat.info.getIndex()];
	        int leftMargin = getHorizontalStart(seat, seatCount, width);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
	        layoutParams.topMargin = topMargin;
	        layoutParams.leftMargin = leftMargin;
	        if(seat != null) {
	            card.setLayoutParams(layoutParams);
	            seatCounts[seat.info.getIndex()]++;
	        }
	        card.animateToSeat(!seat.info.isLocalPlayer(), cardCallback);
	        seat.cards.add(card);
		}
	}

	/**
	 * Only the local player's cards shake. Each gets a 2 px jitter every 80 ms that reverses and
	 * repeats forever. The rotation from the card's angle to itself keeps its tilt while the set
	 * runs, and each card starts 5 ms after the previous one.
	 */
	public void shakeCards(Seat seat) {
		if(!seat.info.isLocalPlayer()) {
			return;
		}
		int index = 0;
		for(Card card : seat.getSeatView().cards) {
			TranslateAnimation trans = new TranslateAnimation(0, 2, 0, 2);
			trans.setRepeatMode(Animation.REVERSE);
			trans.setRepeatCount(Animation.INFINITE);
			trans.setDuration(80);
			RotateAnimation rotate = new RotateAnimation(card.getRotationAngle(), card.getRotationAngle(), RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(rotate);
			set.setStartOffset(index*5);
			set.addAnimation(trans);
			card.startAnimation(set);
			++index;
		}
	}

	protected void onSeatReady(int index, SeatView seatView) {}

	/**
	 * Indices 2 and 3 get no point; every position comes from dimension resources after the
	 * parent's setup.
	 */
	@Override
	public final void setupSeatPositions() {
		super.setupSeatPositions();
		seatPositions.put(0, new Point(getDimension(R.dimen.layx440), getDimension(R.dimen.layy346)));
		seatPositions.put(11, new Point(getDimension(R.dimen.layx538), getDimension(R.dimen.layy385)));
		seatPositions.put(10, new Point(getDimension(R.dimen.layx235), getDimension(R.dimen.layy385)));
		seatPositions.put(7, new Point(getDimension(R.dimen.layx740), getDimension(R.dimen.layy280)));
		seatPositions.put(5, new Point(getDimension(R.dimen.layx17), getDimension(R.dimen.layy280)));
		seatPositions.put(6, new Point(getDimension(R.dimen.layx17), getDimension(R.dimen.layy138)));
		seatPositions.put(4, new Point(getDimension(R.dimen.layx740), getDimension(R.dimen.layy138)));
		seatPositions.put(9, new Point(getDimension(R.dimen.layx590), getDimension(R.dimen.layy84)));
		seatPositions.put(8, new Point(getDimension(R.dimen.layx180), getDimension(R.dimen.layy84)));
		seatPositions.put(1, new Point(getDimension(R.dimen.layx340), getDimension(R.dimen.layy82)));
	}

	/**
	 * A zero-length rotation with fillAfter reapplies each visible card's tilt and keeps it once
	 * the animation ends; hidden cards are untouched.
	 */
	public void rotateVisibleCards(Seat seat) {
		for(Card card : seat.getSeatView().cards) {
			if(card.getVisibility() == View.VISIBLE) {
				RotateAnimation rotate = new RotateAnimation(card.getRotationAngle(), card.getRotationAngle(), RotateAnimation.RELATIVE_TO_SELF, 0, RotateAnimation.RELATIVE_TO_SELF, 1);
				rotate.setFillAfter(true);
				rotate.setDuration(0);
				card.startAnimation(rotate);
			}
		}
	}

	/**
	 * Used both for how many cards populateSeats adds to each seat and for the row width in
	 * getHorizontalStart.
	 */
	protected int getCardsPerSeat() {
		return 2;
	}
	
	protected RotationPolicy createRotationPolicy() {
		return new PokerRotationPolicy(this);
	}

	/**
	 * Slot 0 keeps Java's default 0, so two-player tables use seats 0 and 1 and other tables use 0
	 * and 4 to 11, nine in all.
	 */
	protected int[] getSeatIndices() {
		int[] indices;

		if (isTwoPlayer()) {
			indices = new int[2];
			indices[1] = 1;
		} else {
			indices = new int[9];
			indices[1] = 4;
			indices[2] = 5;
			indices[3] = 6;
			indices[4] = 7;
			indices[5] = 8;
			indices[6] = 9;
			indices[7] = 10;
			indices[8] = 11;
		}

		return indices;
	}
	
	/**
	 * For each seat index it builds a SeatView with the current tableListener and calls
	 * onSeatCreated. It then adds getCardsPerSeat cards, sized for seat 0 or for others, and calls
	 * onSeatReady once they are in.
	 */
	public final void populateSeats() {
        for (int index : getSeatIndices()) {
            boolean isBasePlayer = index == 0;
            Seat seat = game.getSeat(index);
            SeatView seatView = new SeatView(getContext(), this, seat, tableListener, isTwoPlayer(), seatPositions, createRotationPolicy());

            onSeatCreated(index, seatView);
            
            for (int i = 0; i < getCardsPerSeat(); i++) {
                Card card = createCardView(cardSource, seat);
                Point size = getCardSize(isBasePlayer);
                seatView.addCard(card, size.x, size.y, createLayoutParams(seat, seatView.cards.size(), size.x, size.y));
            }

            onSeatReady(index, seatView);
        }
    }

}
