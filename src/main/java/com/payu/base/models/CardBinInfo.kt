/*
 * Holds a card's type and scheme, both null until set.
 */
package com.payu.base.models

class CardBinInfo {
    var cardType: CardType? = null
    var cardScheme: CardScheme? = null
}
