// Stand-in for the old support library's FragmentActivity, which Glide 3's with(...) overloads name: javac must see
// it to choose Glide.with(Activity). The app's screens are AndroidX ones.
package android.support.v4.app;

/**
 * Adds nothing to Activity, unlike the support library's FragmentActivity.
 */
public class FragmentActivity extends android.app.Activity {
}
