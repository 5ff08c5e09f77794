package app.request.tags

import app.coroutines.Continuation

/**
 * A continuation that can hand out the one its context intercepts it with.
 */
interface InterceptableContinuation {
    fun intercepted(): Continuation<Any?>
}
