/*
 * Abstract lambda base whose arity is fixed at construction; when it has no completion
 * continuation, it prints itself through Reflection's lambda rendering.
 */
package app.request.tags

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(override val arity: Int, completion: Continuation<Any?>?) :
    BaseLambda(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
