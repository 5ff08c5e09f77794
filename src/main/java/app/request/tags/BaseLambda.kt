package app.request.tags

import app.coroutines.Continuation

/**
 * A suspend block that builds its own continuation, with or without a receiver.
 */
abstract class BaseLambda(val completion: kotlin.coroutines.Continuation<Any?>?) {

    abstract fun create(completion: Continuation<Any?>): Continuation<Any?>

    abstract fun create(receiver: Any?, completion: Continuation<Any?>): Continuation<Any?>
}
