package app.rx;

import k6.h_2;

public abstract class FuseableObserver<T, R> implements h_2<T>, s6.a_2<R> {

    public final h_2<? super R> downstream;

    public n6.b_2 upstream;

    public s6.a_2<T> queueSubscription;

    public boolean done;

    public int sourceMode;

    public FuseableObserver(h_2<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void b(n6.b_2 d) {
        // Upstream is stored, and downstream subscribed, only when this check passes.
        if (q6.b_2.d(this.upstream, d)) {
            this.upstream = d;
            // clear and isEmpty assume upstream supplied this queue; requestFusion checks for
            // null.
            if (d instanceof s6.a_2) {
                this.queueSubscription = (s6.a_2<T>) d;
            }

            // If beforeDownstream returns false, downstream never receives this subscription.
            if (beforeDownstream()) {
                downstream.b(this);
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
    public void c(Throwable t) {
        // Terminal events are delivered once; a late error goes to z6.a_2.o instead of downstream.
        if (done) {
            z6.a_2.o(t);
            return;
        }
        done = true;
        downstream.c(t);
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
     * Disposes upstream, then signals the error downstream.
     */
    public final void fail(Throwable throwable) {
        o6.b_2.b(throwable);
        upstream.dispose();
        c(throwable);
    }

    public final int requestFusion(int mode) {
        s6.b_2 qs = queueSubscription;
        // With bit 0x04 set in mode, fusion is refused (0) without asking upstream. sourceMode
        // records only a non-zero grant.
        if (qs != null && (mode & 0x04) == 0) {
            int m = qs.a(mode);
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
