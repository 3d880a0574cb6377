/*
 * Declares an empty abstract class, which can be instantiated only through concrete subclasses.
 */
package app.base2

abstract class AbstractBase
