package com.velviria.tarot.model

/** A free question saved by the ask screen in ask.txt: its text and when it was asked (ms). */
class AskHeartAskQuestionModel {
    var content: String? = null
    /**
     * Epoch milliseconds; 0 until set.
     */
    var time: Long = 0
}
