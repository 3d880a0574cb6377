package com.velviria.tarot.constant

/** Product codes that TarotIntentHelper tells the result screens apart by. */
object Constants {
    object StaticProduct {
        /**
         * Compared as a product code.
         */
        const val CODE_AI_0 = "tarot_ai_0"
    }

    object Questions {
        /**
         * A code equal to this opens an article; any other code opens a question detail.
         */
        const val CONSTELLATION = "constellation"
    }
}
