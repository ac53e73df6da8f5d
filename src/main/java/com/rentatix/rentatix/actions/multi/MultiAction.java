/*
 * Runs one child action per index across parallel parameter lists and gathers their results into
 * one list. The constructor checks that the lists share a size, sizes a latch to it and finds a
 * matching public constructor of the child class by reflection. execute queues a
 * MultiActionRunner, which starts the children with MultiResultCollector as their callback, waits
 * on the latch, and ends this action.
 */
package com.rentatix.rentatix.actions.multi;

import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.ResultCallback;
import com.rentatix.rentatix.actions.StringResourceMessage;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MultiAction<ReturnType> extends DataManagerAction<List<ReturnType>> {
    /**
     * The executor is static, so every MultiAction queues its runner on this one thread, and a
     * runner blocked on its latch delays the next.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    CountDownLatch latch;
    /**
     * Holds only successful results, in the order the children report them, which need not match
     * list order.
     */
    final List<ReturnType> results = new ArrayList();
    Constructor constructor = null;
    int count = -1;
    StringResourceMessage error = null;
    final ResultCallback<ReturnType> childCallback = new MultiResultCollector(this);
    private Runnable worker = new MultiActionRunner(this);
    final List<?>[] paramLists;

    public MultiAction(Class<? extends DataManagerAction<ReturnType>> actionClass, ResultCallback<List<ReturnType>> resultCallback, List<?>... paramLists) {
        super(resultCallback);
        this.paramLists = paramLists;
        prepareLatch(paramLists);
        // The lookup is skipped for empty lists because findConstructor reads element 0 of each
        // list. For example, two empty lists give count 0, and constructor stays null.
        if (this.count != 0) {
            this.constructor = findConstructor(actionClass);
        }
    }

    private void prepareLatch(List<?>... lists) {
        for (List<?> list : lists) {
            // The first list fixes count. Sizes 3 and 3 pass, while 3 and 2 throw.
            if (this.count == -1) {
                this.count = list.size();
            } else if (this.count != list.size()) {
                throw new IllegalArgumentException("The constructor parameters need to be lists of the same size");
            }
        }
        // The latch needs one countDown per child, and MultiResultCollector gives one for each
        // success or error.
        this.latch = new CountDownLatch(this.count);
    }

    /**
     * Picks the first public constructor with as many parameters as there are lists. Each
     * parameter type must be the runtime class of the list's first element or one of its
     * supertypes, or the matching primitive. Throws NoSuchMethodError when none match.
     */
    private Constructor findConstructor(Class<? extends DataManagerAction<ReturnType>> actionClass) throws NoSuchMethodError {
        boolean matches;
        for (Constructor<?> constructor : actionClass.getConstructors()) {
            if (constructor.getParameterTypes().length == this.paramLists.length) {
                int i = 0;
                while (true) {
                    if (i >= this.paramLists.length) {
                        matches = true;
                        break;
                    } else if (!boxed(constructor.getParameterTypes()[i]).isAssignableFrom(this.paramLists[i].get(0).getClass())) {
                        matches = false;
                        break;
                    } else {
                        i++;
                    }
                }
                if (matches) {
                    return constructor;
                }
            }
        }
        throw new NoSuchMethodError("No match for constructor given types and of length " + this.paramLists.length + " found for action " + actionClass.getName() + ". Tip: the lists of objects in your multi-action have to be in the same order as the corresponding objects in the action's constructor. Exclude action callbacks, and check the visibility of your desired constructor.");
    }

    private static Class<?> boxed(Class<?> type) {
        // Gets the wrapper class by reading element 0 of a one-element primitive array, which
        // Array.get returns boxed. For example, int gives Integer, so isAssignableFrom can match a
        // list element's runtime class.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }

    @Override // com.rentatix.rentatix.actions.DataManagerAction
    protected final void execute() {
        // Work starts on the shared executor when the base action calls execute.
        executor.submit(this.worker);
    }
}
