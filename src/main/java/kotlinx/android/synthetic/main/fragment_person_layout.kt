// The views of layout fragment_person_layout that the code reads (stands for the Kotlin synthetic properties).
package kotlinx.android.synthetic.main.fragment_person_layout

import androidx.fragment.app.Fragment
import com.velviria.askheart.R
import android.widget.ImageView

val Fragment.vPersonNameIv: ImageView get() = requireView().findViewById<ImageView>(R.id.vPersonNameIv)
