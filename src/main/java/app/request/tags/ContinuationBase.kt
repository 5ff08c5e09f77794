/*
 * Adds nothing to BaseLambda and passes the completion up unchanged.
 */
package app.request.tags

import kotlin.coroutines.Continuation

abstract class ContinuationBase(completion: Continuation<Any?>?) : BaseLambda(completion)
