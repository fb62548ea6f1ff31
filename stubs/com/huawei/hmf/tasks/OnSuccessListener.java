// Stand-in for HMS's OnSuccessListener: told the result of a task that succeeded.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
