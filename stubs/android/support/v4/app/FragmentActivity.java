// Stand-in for the Android Support Library's android.support.v4.app.FragmentActivity, which Glide 3.7's with(...)
// overloads name: the app uses AndroidX, so no activity is of this type; Glide takes its android.app.Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
