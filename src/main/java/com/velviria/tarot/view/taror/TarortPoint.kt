package com.velviria.tarot.view.taror

/** A card's offset in the deck and its tilt in degrees. */
class TarortPoint(var x: Float, var y: Float) {
    /**
     * Starts at 0, so a new point is untilted until a caller sets angle.
     */
    var angle = 0f
}
