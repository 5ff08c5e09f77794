package app.coroutines;

import app.functions.BinaryFunction;

/**
 * The fold step that adds one context element to the accumulated context.
 */
public final class CombineFn implements BinaryFunction {
    public static final CombineFn INSTANCE = new CombineFn();
}
