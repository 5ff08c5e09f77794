/*
 * Abstract continuation-based lambda with its arity fixed at 2; without a completion continuation
 * it prints itself through Reflection, otherwise it defers to the parent's toString.
 */
package app.request.tags

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class TwoArgLambda(completion: Continuation<Any?>?) :
    ContinuationBase(completion), FunctionBase<Any?> {

    override val arity = 2
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
