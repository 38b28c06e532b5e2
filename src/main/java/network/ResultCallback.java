/*
 * Receives a request's outcome: failures go to the abstract onFailure, and success flows from
 * onResponse to onResult to onSuccess, each overridable.
 */
package network;

import com.ixmevik.intelligence.library.http.Rsp;

public abstract class ResultCallback<T> {

    //请求出错或返回错误码时回调
    public abstract void onFailure(Rsp<T> response);

    public void onResult(int code, T data) {
        onSuccess(data);
    }

    public void onSuccess(T data) {

    }

    public void onResponse(Rsp<T> response) {
        onResult(response.getCode(), response.getData());
    }


    public void onCancel() {

    }

    public void onComplete() {

    }
}
