/*
 * Presenters attach and detach a view; views report errors and completion.
 */
package com.ixmevik.intelligence.library.base;

public interface BaseContract {

    interface BasePresenter<T>{
        void attachView(T view);

        void detachView();

    }

    interface BaseView{
        void showError();

        void complete();

    }

}
