/*
 * Event holding an integer type code and an optional payload.
 */
package app.event

class UserEvent(var type: Int) {

    var payload: Any? = null
}
