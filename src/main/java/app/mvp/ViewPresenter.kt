/*
 * Base presenter that holds its view, the view's context, a CompositeDisposable for subscriptions
 * and a finished flag. clear disposes the set and marks the presenter finished. A disposed
 * CompositeDisposable disposes anything added to it afterwards at once, so reset must install a
 * fresh one and clear the flag before the presenter is used again.
 */
package app.mvp

import android.content.Context
import android.os.Bundle
import app.util2.Logger
import com.velviria.feelsowarm.base.core.mvp.BasePresenter
import com.velviria.feelsowarm.base.core.mvp.BaseView
import io.reactivex.disposables.CompositeDisposable

/**
 * @describe1 Presenter 基类
 */
open class ViewPresenter<V : BaseView>(view: V) : BasePresenter {

    @JvmField
    val view: V = view
    @JvmField
    val context: Context = view.context
    @JvmField
    var disposables: CompositeDisposable

    @JvmField
    var finished = false

    /**
     * initial data
     */
    public override fun initData(bundle: Bundle?) {}

    /**
     * clear resource
     */
    public override fun clear() {
        Logger.log("BasePresenterImpl clear取消订阅")
        
        disposables.dispose()
        finished = true
    }

    public override fun isFinished(): Boolean {
        return finished
    }

    override fun reset() {
        disposables = CompositeDisposable()
        finished = false
    }

    init {
        disposables = CompositeDisposable()
    }
}
