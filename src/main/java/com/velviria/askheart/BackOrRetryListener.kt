/*
 * Click handler for AskHeartMoreActivity: function 0 finishes it, 1 reloads the tab titles, and
 * any other value throws NullPointerException when clicked.
 */
package com.velviria.askheart

import android.view.View

class BackOrRetryListener(val function:Int,val activity: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(function){
            0-> (activity as AskHeartMoreActivity).finish()
            1-> (activity as AskHeartMoreActivity).presenterOf().loadTagData()
            else->throw NullPointerException()
        }

    }

}
