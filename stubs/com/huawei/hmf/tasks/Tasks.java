// Stand-in for HMS's Tasks: completed tasks whose listeners are called on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> fromResult(T result) {
        return new CompletedTask<>(result, null);
    }

    public static <T> Task<T> fromException(Exception exception) {
        return new CompletedTask<>(null, exception);
    }

    private static final class CompletedTask<T> extends Task<T> {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final T result;
        private final Exception exception;

        CompletedTask(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            if (exception == null) {
                handler.post(() -> listener.onSuccess(result));
            }
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) {
                handler.post(() -> listener.onFailure(exception));
            }
            return this;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            handler.post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
