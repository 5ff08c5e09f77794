/*
 * Subclasses decide which java.util.Random instance random() hands out.
 */
package app.random.base;

import java.util.Random;

public abstract class RandomSource {
    public abstract Random random();
}
