/*
 * Response model for one page of teachers. current_page and last_page tell a caller whether more
 * pages follow.
 */
package com.velviria.tarot.model

import java.io.Serializable

/** A page of teachers: {code, msg, data: {current_page, last_page, data: [teacher]}}. */
class AskTeacherListModel {
    var code = 0
    var msg: String? = null
    var data: DataBeanX? = null

    class DataBeanX {
        var current_page = 0
        var last_page = 0
        var data: MutableList<DataBean>? = null

        /**
         * Serializable so that a teacher, with its tag list, can be put into an Intent or a
         * Bundle.
         */
        class DataBean : Serializable {
            var id = 0
            var avatar: String? = null
            var name: String? = null
            var score = 0f
            var answer_num: String? = null
            var info: String? = null
            var education: String? = null
            var qualification: String? = null
            /**
             * Starts as an empty list rather than null, unlike the other fields.
             */
            var mock_teacher_tag: MutableList<TagBean> = ArrayList()

            /**
             * Must be Serializable too, because it is serialized as part of its teacher.
             */
            class TagBean : Serializable {
                var tag: String? = null
            }
        }
    }
}
