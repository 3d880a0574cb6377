// The views of layout activity_setting that the code reads (stands for the Kotlin synthetic properties).
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.view.View
import com.velviria.askheart.R
import android.widget.ImageView
import android.widget.TextView

/**
 * Each read calls findViewById again, and the view found under the id is cast to the declared
 * type.
 */
val Activity.vSettingAbout: View get() = findViewById<View>(R.id.vSettingAbout)
val Activity.vSettingBack: View get() = findViewById<View>(R.id.vSettingBack)
val Activity.vSettingCacheCons: View get() = findViewById<View>(R.id.vSettingCacheCons)
val Activity.vSettingCancellation: View get() = findViewById<View>(R.id.vSettingCancellation)
val Activity.vSettingMessage: View get() = findViewById<View>(R.id.vSettingMessage)
/**
 * Typed as a TextView, unlike the plain View of vSettingCacheCons, so text can be set on it.
 */
val Activity.vSettingCache: TextView get() = findViewById<TextView>(R.id.vSettingCache)
val Activity.vSettingLoginOut: TextView get() = findViewById<TextView>(R.id.vSettingLoginOut)
val Activity.vSettingVersion: TextView get() = findViewById<TextView>(R.id.vSettingVersion)
/**
 * Typed as an ImageView instead of a checkable widget, so it has no on or off state of its own.
 * Any such state has to be kept outside the view.
 */
val Activity.vSettingMessageSwitch: ImageView get() = findViewById<ImageView>(R.id.vSettingMessageSwitch)
