// Stand-in for HMS's OnCompleteListener: told when a task is done, whatever the outcome.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
