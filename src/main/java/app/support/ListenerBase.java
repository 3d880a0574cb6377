/*
 * Empty base class with only a no-argument constructor and no state.
 */
package app.support;

public class ListenerBase {

    public ListenerBase() {
    }
}
