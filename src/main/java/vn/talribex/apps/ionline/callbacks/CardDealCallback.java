/*
 * Tells a listener when a single card starts moving and when it lands.
 */
package vn.talribex.apps.ionline.callbacks;

import vn.talribex.apps.ionline.widget.Card;

/**
 * Follows one card's flight.
 */
public interface CardDealCallback {

    void onCardStart(Card card);

    void onCardEnd(Card card);
}
