/*
 * Base class for an operator between an upstream source and a downstream Observer of a possibly
 * different type. onSubscribe accepts the first upstream and remembers it as a queue when it
 * supports fusion. It then runs the beforeDownstream hook, subscribes downstream with this object
 * and runs afterDownstream. The done flag makes terminal events one-shot. Downstream queue calls
 * go straight to the upstream queue, with sourceMode recording the fusion mode upstream granted;
 * subclasses supply onNext and poll.
 */
package app.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class FuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {

    public final Observer<? super R> downstream;

    public Disposable upstream;

    public QueueDisposable<T> queueSubscription;

    /**
     * Set by the first onError or onComplete; later terminal events are not forwarded downstream.
     */
    public boolean done;

    public int sourceMode;

    public FuseableObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate accepts d only while no upstream is set, so a second subscription is rejected
        // and the first one is kept.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queueSubscription = (QueueDisposable<T>) d;
            }

            // When the hook returns false, downstream never receives onSubscribe and
            // afterDownstream is skipped.
            if (beforeDownstream()) {
                downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    /**
     * 下游接受订阅事件前执行的方法
     * 如果发生异常需要将异常抛给下游，则调用{@link #fail(Throwable)}手动抛出异常
     *
     * @return true如果成功，false失败
     */
    public boolean beforeDownstream() {
        return true;
    }

    /**
     * 下游接受完订阅事件后执行的方法
     */
    public void afterDownstream() {

    }

    @Override
    public void onError(Throwable t) {
        // Terminal events are delivered once; a late error goes to RxJavaPlugins.onError instead of downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void clear() {
        queueSubscription.clear();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    /**
     * Fatal errors are rethrown. Otherwise upstream is cancelled first so it stops emitting, then
     * the error goes through onError and its done check.
     */
    public final void fail(Throwable throwable) {
        Exceptions.throwIfFatal(throwable);
        upstream.dispose();
        onError(throwable);
    }

    public final int requestFusion(int mode) {
        QueueFuseable qs = queueSubscription;
        // With QueueFuseable.BOUNDARY set in mode, fusion is refused (0) without asking upstream.
        // sourceMode records only a non-zero grant.
        if (qs != null && (mode & QueueFuseable.BOUNDARY) == 0) {
            // Example: mode ANY without the BOUNDARY bit, and upstream grants SYNC, so sourceMode
            // becomes SYNC and SYNC is returned to downstream.
            int m = qs.requestFusion(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queueSubscription.isEmpty();
    }

    @Override
    public final boolean offer(R r) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
