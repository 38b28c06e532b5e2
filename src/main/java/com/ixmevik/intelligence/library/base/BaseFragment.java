/*
 * Base fragment that records its host activity, inflater and container in onCreateView and tracks
 * alive and running flags through the lifecycle. Subclasses build their UI through setContentView,
 * which only stores the view that onCreateView returns. So a subclass calls super.onCreateView,
 * then setContentView, then returns view. isAlive gates runUiThread, and onDestroy clears the
 * flags and every held reference.
 */
package com.ixmevik.intelligence.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends RxFragment implements FragmentPresenter {
    private static final String TAG = "BaseFragment";

    protected BaseActivity context = null;
    protected View view = null;
    protected LayoutInflater inflater = null;
    protected ViewGroup container = null;
    private boolean isAlive = false;
    private boolean isRunning = false;

    protected Bundle argument = null;
    protected Intent intent = null;

    /**
     * 加载view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = (BaseActivity) getActivity();
        this.isAlive = true;

        this.inflater = inflater;
        this.container = container;
        // This is null unless a subclass called setContentView before returning, in which case the
        // fragment has no UI.
        return view;
    }

    /**
     * 设置视图
     *
     * @param layoutId 布局Id
     */
    public void setContentView(int layoutId) {
        // Relies on the inflater and container saved by onCreateView, so it must be called after
        // super.onCreateView.
        setContentView(inflater.inflate(layoutId, container, false));
    }


    public void setContentView(View view){
        setContentView(view,null);
    }

    /**
     * The layout params are ignored; only the view is kept.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params){
        this.view = view;
    }


    public <V extends View> V findView(int id){
        return view.findViewById(id);
    }

    /**
     * The id must resolve to a view inside the content view, or setting the listener fails.
     */
    public <V extends View> V findView(int id, View.OnClickListener listener){
        View view = findView(id);
        view.setOnClickListener(listener);
        return (V) view;
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }

    public <V extends View> V findViewById(int id, View.OnClickListener listener) {
        return findView(id,listener);
    }

    public Intent getIntent() {
        return context.getIntent();
    }


    public final void runUiThread(Runnable runnable){
        // Runnables posted after destruction or before onCreateView are dropped with a warning
        // rather than run.
        if(!isAlive()){
            Log.w(TAG, "runUiThread  isAlive() == false >> return;");
            return;
        }

        context.runOnUiThread(runnable);
    }

    @Override
    public final boolean isAlive() {
        return isAlive && context != null;
    }


    @Override
    public final boolean isRunning() {
        // True only between onResume and onPause while the host activity is still held.
        return isRunning & isAlive();
    }


    @Override
    public void onResume() {
        Log.d(TAG, "\n onResume <<<<<<<<<<<<<<<<<<<<<<<");
        super.onResume();

        isRunning = true;

        Log.d(TAG, "onResume >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }



    @Override
    public void onPause() {
        Log.d(TAG, "\n onPause <<<<<<<<<<<<<<<<<<<<<<<");
        super.onPause();

        isRunning = false;
        Log.d(TAG, "onPause >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }



    @Override
    public void onDestroy() {
        Log.d(TAG, "\n onDestroy <<<<<<<<<<<<<<<<<<<<<<<");

        if (view != null) {
            try {
                view.destroyDrawingCache();
            }
            catch (Exception e){
                Log.w(TAG, "onDestroy  try { view.destroyDrawingCache(); >> } catch (Exception e) {\n" + e.getMessage());
            }
        }

        // The flags drop before super.onDestroy, so isAlive and isRunning already report false for
        // the rest of teardown; the references are nulled afterwards.
        isAlive = false;
        isRunning = false;

        super.onDestroy();

        view = null;
        inflater = null;
        container = null;
        intent = null;
        argument = null;

        context = null;

        Log.d(TAG, "onDestroy >>>>>>>>>>>>>>>>>>>>>>>>\n");
    }


}
