/*
 * Holds a single int constant, EMPTY, whose value is zero.
 */
package util.duration;

public final class DurationConstants {
    public static final int EMPTY = 0;
}
