/*
 * Abstract base for DAOs whose insert, insertAll, update and delete use the suspend convention of
 * a trailing Continuation and an Object result; its default runInTransaction just runs the given
 * block and opens no transaction itself.
 */
package app.data.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public abstract class TransactionalDao<T> {

    public abstract Object insert(final T obj, final Continuation<? super Long> $completion);

    public abstract Object insertAll(final List<T> projects, final Continuation<? super Unit> $completion);

    public abstract Object update(final T list, final Continuation<? super Unit> $completion);

    public abstract Object delete(final T list, final Continuation<? super Integer> $completion);

    public Object runInTransaction(final Function1<? super Continuation<? super Unit>, ? extends Object> droppableCall, final Continuation<? super Unit> $completion) {
        Object result = droppableCall.invoke($completion);

        // When the block suspends, the marker is passed up so the caller's coroutine waits;
        // otherwise the block's result is replaced by Unit.
        if(result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }

        return Unit.INSTANCE;
    }
}
