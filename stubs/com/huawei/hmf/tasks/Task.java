// Stand-in for HMS's Task: the outcome of a billing or sign-in call, with listeners for it.
package com.huawei.hmf.tasks;

public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(OnSuccessListener<T> listener);

    public abstract Task<T> addOnFailureListener(OnFailureListener listener);

    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
