// Stand-in for the Android Support Library's android.support.v4.app.Fragment, which Glide 3.7's with(...)/get(...)
// overloads name: the app uses AndroidX, so nothing is ever of this type; the class only lets javac pick the overload.
package android.support.v4.app;

public class Fragment {
}
