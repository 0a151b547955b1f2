/*
 * A final class with no members, so it offers nothing to read or call.
 */
package ad.loader;

public final class AdConstants {
}
