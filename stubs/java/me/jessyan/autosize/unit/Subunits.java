/*
 * Stand-in for the screen-unit library's sub-units (not served by the registry).
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
