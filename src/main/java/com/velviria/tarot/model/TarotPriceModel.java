package com.velviria.tarot.model;

import java.util.List;

/** Price of a question per teacher tier (teacher_num 1, 3 or 5) and the user's discount. */
public class TarotPriceModel {
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Identifies the tier. Pick entries by this value, not by list position.
         */
        public int teacher_num;
        public double price;
        public double discount;
    }
}
