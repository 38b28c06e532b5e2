/*
 * Shared fragment argument keys, and result codes matching Activity's -1 and 0.
 */
package com.ixmevik.intelligence.library.base;

public interface FragmentPresenter extends Presenter {
    String ARGUMENT_ID = "ARGUMENT_ID";
    String ARGUMENT_USER_ID = "ARGUMENT_USER_ID";
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;

}
