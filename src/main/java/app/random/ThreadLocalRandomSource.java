/*
 * Supplies the calling thread's ThreadLocalRandom as the RandomSource, checked as non-null before
 * it is returned; each thread gets its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.request.tags.RequestUtilsKt;
import app.random.base.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public final Random random() {
        ThreadLocalRandom current = ThreadLocalRandom.current();

        RequestUtilsKt.checkExpressionValueIsNotNull(current, "current()");

        return current;
    }
}
