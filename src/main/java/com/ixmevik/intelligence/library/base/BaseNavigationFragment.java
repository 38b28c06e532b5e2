/*
 * Keeps one content view for the fragment's whole life. onCreateView inflates getContentLayoutId
 * once and returns that same view on later calls. onViewCreated forwards to the abstract
 * onViewCreated(View) only the first time, so subclass setup runs once even when the view is
 * created again.
 */
package com.ixmevik.intelligence.library.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 保证onCreateView只创建一次view  保证onViewCreated(View)只调用一次
 */
public abstract class BaseNavigationFragment extends BaseFragment2 {
    private boolean isNavigationViewInit;
    private View lastView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null==lastView){
            lastView=inflater.inflate(getContentLayoutId(),container,false);
        }
        return lastView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!isNavigationViewInit){
            super.onViewCreated(view, savedInstanceState);
            onViewCreated(view);
            isNavigationViewInit=true;
        }
    }


    public abstract void onViewCreated(View view);
    public abstract int getContentLayoutId();
}
