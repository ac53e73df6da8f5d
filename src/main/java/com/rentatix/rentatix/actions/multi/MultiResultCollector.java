/*
 * Serves as the callback shared by every child of one MultiAction. Each success appends its
 * result, and each error overwrites the stored error. Either way the latch counts down once, so
 * the runner can stop waiting.
 */
package com.rentatix.rentatix.actions.multi;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

final class MultiResultCollector<ReturnType> implements ResultCallback<ReturnType> {
    final MultiAction<ReturnType> owner;

    MultiResultCollector(MultiAction<ReturnType> multiAction) {
        this.owner = multiAction;
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onSuccess(DataManagerAction<ReturnType> dataManagerAction, ReturnType result) {
        this.owner.results.add(result);
        // The count goes down after the add, so the runner sees this result once the latch opens.
        this.owner.latch.countDown();
    }

    @Override // com.rentatix.rentatix.actions.ResultCallback
    public final void onError(DataManagerAction<ReturnType> dataManagerAction, StringResourceMessage stringResourceMessage) {
        this.owner.error = stringResourceMessage;
        this.owner.latch.countDown();
    }
}
