/*
 * Adapts four callbacks into an RxJava Observer that is also its own Disposable, with the upstream
 * Disposable held in the inherited atomic reference. onSubscribe stores the upstream once and
 * hands this wrapper to the subscribe callback. onNext forwards values until the reference becomes
 * the DISPOSED sentinel. A terminal event stores DISPOSED before its callback runs, so only the
 * first terminal event reaches a callback. An exception thrown by a callback is turned into
 * onError or passed to RxJavaPlugins.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements Observer<T>, Disposable {

    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;
    public final Consumer<? super Disposable> onSubscribeConsumer;

    public CallbackObserver(Consumer<? super T> onNextConsumer,
                            Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction,
                            Consumer<? super Disposable> onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    public boolean isDisposed() {
        // True after dispose() or after either terminal event, since both store the DISPOSED
        // sentinel in place of the upstream.
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        // Swaps in DISPOSED atomically and disposes whatever upstream was held, so a dispose that
        // races with onSubscribe still cancels the late upstream.
        DisposableHelper.dispose(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If onSubscribeConsumer throws, upstream is disposed and the error is routed to onError.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // Passes this wrapper rather than d, so the callback cancels through the same
                // object that tracks the terminal state.
                onSubscribeConsumer.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                // The reference still holds the upstream here rather than DISPOSED, so this
                // onError is not skipped and the error callback receives the consumer's exception.
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            // Marked before the callback runs, so a re-entrant onNext, onError or onComplete from
            // inside it is ignored.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Both the stream error and the callback's own failure are kept in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        } else {
            // Errors after termination go to RxJavaPlugins.onError.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Completion likewise runs the action at most once; a throwing action goes to
            // RxJavaPlugins.onError.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        }
    }
}
