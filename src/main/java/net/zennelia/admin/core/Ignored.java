/*
 * An onError consumer for subscribe calls, so a failed stream prints its stack trace instead of
 * reaching RxJava's global error handler.
 */
package net.zennelia.admin.core;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for streams whose failure needs no handling: the error is only logged.
 */
public class Ignored implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
