/*
 * Response model for one question's detail: the drawn cards, the status and the answer's media
 * fields, and who answered.
 */
package com.velviria.tarot.model;

import java.util.List;

/** One paid question with its cards and the teacher's voice answer (status 2 = answered). */
public class QuestionDetailModel {
    public DataBean data;

    public static class DataBean {
        public List<TarotBean> tarot;
        public boolean is_self;
        public String ask;
        public long ask_time;
        public int status;
        public int media_time;
        public String answer_time;
        public String media_id;
        public TeacherBean teacher;

        /**
         * Accessor named after the field in JavaBean style, so that bean-based tools can find it.
         */
        public boolean isIs_self() {
            return is_self;
        }
    }

    public static class TarotBean {
        public String image;
        public String name;
        /**
         * Card orientation, kept as an int.
         */
        public int face;
    }

    public static class TeacherBean {
        public String avatar;
        public String nickname;
    }
}
