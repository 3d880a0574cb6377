/*
 * Abstract base for no-title dialogs. onCreate reads getLayoutId, and onCreateView inflates it,
 * calls initView, then bindView with a ViewHolder that caches findViewById lookups. Window
 * gravity, dim, size and animations are applied in onStart from the open properties, with dp sizes
 * converted by the companion's Context extensions. Setters return this for chaining, cancelability
 * is stored and applied on each onStart, and show tags the transaction with the current time.
 */
package com.velviria.base.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velviria.base.R
import java.util.HashMap

/**
 * 简介：公共弹框
 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * When true, onStart anchors the window to the bottom; otherwise the style's gravity is kept.
     */
    open var gravityBottom = false
    /**
     * Dp removed from each side of the screen width, used only when widthDp is 0.
     */
    open var horizontalMargin = 0
    /**
     * 0 means screen width minus both margins; any other value is an exact width in dp.
     */
    open var widthDp = 0
    /**
     * 0 means wrap content; any other value is an exact height in dp.
     */
    open var heightDp = 0
    open var dimAmount = 0.5f

    @LayoutRes
    private var layoutId = 0

    /**
     * Applied to the window in onStart only when non-zero.
     */
    @StyleRes
    var windowAnimations = 0

    /**
     * Set by setCancelable2 and passed to DialogFragment.setCancelable in onStart, so it takes
     * effect once the dialog starts.
     */
    private var cancelable = true

    open var viewCache: HashMap<Any?, Any>? = null

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun bindView(holder: ViewHolder, dialog: BaseDialogFragment)

    fun setHorizontalMargin(margin: Int): BaseDialogFragment {
        horizontalMargin = margin
        return this
    }

    fun setCancelable2(cancel: Boolean): BaseDialogFragment {
        cancelable = cancel
        return this
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OMSMMCDialog)
        // Cached here so that onCreateView inflates the value read at creation.
        layoutId = getLayoutId()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutId, container, false)
        // Runs before the view is returned, so getView() still returns null inside initView and
        // bindView, and bindView reaches views through the holder.
        initView()
        bindView(ViewHolder.create(view), this)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val params = it.attributes
            params.dimAmount = dimAmount
            if (gravityBottom) {
                params.gravity = Gravity.BOTTOM
            }
            if (widthDp == 0) {
                // For example, a 1080 px screen with a 16 dp margin at density 3 gives 1080 - 48 *
                // 2 = 984 px.
                params.width = context!!.getScreenWidth() - context!!.dp2px(horizontalMargin.toFloat()) * 2
            } else {
                params.width = context!!.dp2px(widthDp.toFloat())
            }
            if (heightDp == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                params.height = context!!.dp2px(heightDp.toFloat())
            }
            if (windowAnimations != 0) {
                it.setWindowAnimations(windowAnimations)
            }

            // Reassigning the attributes makes the window apply the changed values.
            it.attributes = params
        }

        setCancelable(cancelable)
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    fun show(manager: FragmentManager): BaseDialogFragment {
        // The tag is the current time in milliseconds, so each show gets a distinct tag unless two
        // calls land in the same millisecond.
        super.show(manager, System.currentTimeMillis().toString())
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open class DisplayHelper {
        fun Context.getScreenWidth(): Int {
            return resources.displayMetrics.widthPixels
        }

        fun Context.dp2px(dpValue: Float): Int {
            val scale = resources.displayMetrics.density
            // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 + 0.5 = 44.5, which
            // truncates to 44.
            return (dpValue * scale + 0.5f).toInt()
        }

    }



    /**
     * Inheriting DisplayHelper puts its Context extensions in scope for the whole class, and
     * onStart relies on them.
     */
    companion object : DisplayHelper()

    class ViewHolder private constructor(val view: View) {
        private val views: SparseArray<View> = SparseArray()

        @Suppress("UNCHECKED_CAST")
        public fun <T : View> findView(@IdRes id: Int): T {
            // Each id is searched in the view tree once; later calls return the cached view.
            var childView = views.get(id)
            if (childView == null) {
                childView = view.findViewById(id)
                views.put(id, childView)
            }
            return childView as T
        }
        fun setText2(id: Int, text: String) {
            findView<TextView>(id).text = text
        }

        fun setOnClickListener2(id: Int, listener: View.OnClickListener) {
            findView<View>(id).setOnClickListener(listener)
        }

        /**
         * The constructor is private, so holders come only from ViewHolder.create.
         */
        companion object : ViewHolderFactory()

        open class ViewHolderFactory {
            fun create(view: View): ViewHolder {
                return ViewHolder(view)
            }
        }
    }
}
