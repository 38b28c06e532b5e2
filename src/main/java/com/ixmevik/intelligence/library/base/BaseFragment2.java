package com.ixmevik.intelligence.library.base;

import android.view.KeyEvent;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 需要处理按键事件的fragment继承自该类
 */
public  abstract class BaseFragment2 extends RxFragment {

    /**
     * 处理按键事件
     */
    public abstract  boolean onKeyDown(int keyCode, KeyEvent event);
}
