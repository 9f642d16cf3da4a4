/*
 * Stand-in for the ad SDK's Rating interface (the SDK is not served here): the members that the
 * SDK calls on a rating view, to set and read the rating.
 */
package com.yandex.mobile.ads.nativeads

interface Rating {
    fun setRating(rating: Float)

    fun getRating(): Float
}
