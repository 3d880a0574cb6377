/*
 * Empty interface that declares no constants or methods.
 */
package oms.mmc.web.model;

public interface OnLineConstants {
}
