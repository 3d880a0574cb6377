/*
 * Declares an empty interface with no constants and no methods.
 */
package com.velviria.base.http;

public interface HttpConsptans {
}
