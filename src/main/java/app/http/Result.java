/*
 * Pairs an optional value with an optional error, built through the constructors or the success,
 * failure and of factories.
 */
package app.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

/**
 * Holds a value, an error, or both.
 *
 * @param <T> type of the value
 */
public class Result<T> {

    public Result(Error err) {
        value = null;
        error = err;
    }

    public Result(T v) {
        value = v;
        error = null;
    }

    public Result(T v, Error err) {
        value = v;
        error = err;
    }

    public static <T> Result<T> success(T value) {
        return new Result<T>(value);
    }

    public static <T> Result<T> failure(Error err) {
        return new Result<T>(err);
    }

    public static <T> Result<T> of(T value, Error err) {
        return new Result<T>(value, err);
    }

    public Error getError() {
        return error;
    }

    public T getValue() {
        return value;
    }

    public boolean isSuccess() {
        // Both conditions are required: a result from of(v, err) with a non-null error, or one
        // with a null value and no error, is not a success.
        return value != null && error == null;
    }

    public final T value;
    public final Error error;

}
