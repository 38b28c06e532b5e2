package app.rx;

import java.util.concurrent.atomic.AtomicReference;

import k6.h_2;

import p6.d_2;

/**
 * The AtomicReference holds the upstream, and DISPOSED stored in it marks this observer as
 * finished.
 */
public final class CallbackObserver<T> extends AtomicReference<n6.b_2>
        implements h_2<T>, n6.b_2 {

    public final d_2<? super T> onNextConsumer;
    public final d_2<? super Throwable> onErrorConsumer;
    public final p6.a_2 onCompleteAction;
    public final d_2<? super n6.b_2> onSubscribeConsumer;

    public CallbackObserver(d_2<? super T> onNextConsumer,
                            d_2<? super Throwable> onErrorConsumer, p6.a_2 onCompleteAction,
                            d_2<? super n6.b_2> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    public boolean isDisposed() {
        return get() == q6.b_2.DISPOSED;
    }

    @Override
    public void dispose() {
        q6.b_2.a(this);
    }

    @Override
    public void b(n6.b_2 d) {
        // If onSubscribeConsumer throws, upstream is disposed and the error is routed to c.
        if (q6.b_2.c(this, d)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                o6.b_2.b(ex);
                d.dispose();
                c(ex);
            }
        }
    }

    @Override
    public void d(T t) {
        // Items after disposal or a terminal event are dropped.
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                // A throwing onNextConsumer disposes upstream and ends the stream with that error.
                o6.b_2.b(e);
                get().dispose();
                c(e);
            }
        }
    }

    @Override
    public void c(Throwable t) {
        if (!isDisposed()) {
            // Marked disposed before the consumer runs, so it is called at most once and later
            // items are dropped.
            lazySet(q6.b_2.DISPOSED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                o6.b_2.b(e);
                // The original error and the consumer's failure are passed on together.
                z6.a_2.o(new o6.a_2(t, e));
            }
        } else {
            // Errors after termination go to z6.a_2.o.
            z6.a_2.o(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Completion likewise runs the action at most once; a throwing action goes to
            // z6.a_2.o.
            lazySet(q6.b_2.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable t) {
                o6.b_2.b(t);
                z6.a_2.o(t);
            }
        }
    }
}
