package util.duration;

import app.request.tags.RequestUtilsKt;

public abstract class Duration implements Comparable {
    public static final int ZERO;
    public static final long INFINITE;
    public static final long NEGATIVE_INFINITE;

    static {
        ZERO = 0;
        INFINITE = Long.MAX_VALUE;
        NEGATIVE_INFINITE = -9223372036854775805L;
    }

    /**
     * The value sits in the upper 63 bits. The two infinity markers map to Long.MAX_VALUE and
     * Long.MIN_VALUE.
     */
    public static final long toMillis(long duration) {
        // The low bit tells the unit of the stored value: set for milliseconds, clear for nanoseconds
        int bitMask = 0;
        int lowBit = (int) duration & 1;
        if (lowBit == 1) {
            bitMask = 1;
        }
        long mInfinite = INFINITE;
        long mNegativeInfinite = NEGATIVE_INFINITE;
        // Both infinity markers are odd, so they must be caught here. Otherwise they would be
        // halved like an ordinary millisecond value.
        if (bitMask == 0 || duration == mInfinite || duration == mNegativeInfinite) {
            DurationUnit unit = DurationUnit.MILLISECONDS;
            RequestUtilsKt.checkNotNullParameter(unit, "unit");
            if (duration != mInfinite) {
                if (duration != mNegativeInfinite) {
                    long value = duration >> 1;

                    DurationUnit sourceUnit;
                    if (lowBit == 0) {
                        sourceUnit = DurationUnit.NANOSECONDS;
                    } else {
                        sourceUnit = unit;
                    }

                    RequestUtilsKt.checkNotNullParameter(sourceUnit, "sourceUnit");
                    // For example, duration = 4_000_000 has a clear low bit, so 2_000_000 ns becomes
                    // 2 ms. TimeUnit.convert truncates any remainder.
                    duration = unit.timeUnit.convert(value, sourceUnit.timeUnit);
                } else {
                    duration = Long.MIN_VALUE;
                }
            } else {
                duration = Long.MAX_VALUE;
            }
            return duration;
        } else {
            // For example, duration = 3_001 has the low bit set and returns 1_500 ms directly.
            return duration >> 1;
        }
    }
}
