package com.payu.base.listeners

import com.payu.checkoutpro.models.HashRequestType

/**
 * Implemented by the merchant's app. generateHash gets a map with "hashName" and "hashString"; the
 * app signs the string on its server.
 */
interface BaseTransactionListener {
    /**
     * hashRequestType tells which request the string in the map is for.
     */
    fun generateHash(map: HashMap<String, Any>, hashRequestType: HashRequestType)
}
