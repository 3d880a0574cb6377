// Stand-in for the old support library's Fragment, which Glide 3's with(...) overloads name: javac must see it to
// choose Glide.with(Activity). Nothing makes one.
package android.support.v4.app;

/**
 * Has no members, unlike the support library's Fragment.
 */
public class Fragment {
}
