package com.velrotor.asvsnap.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Answer of HttpClient.send. T is read from the subclass: String gets the raw text, any other type
 * the Gson-parsed object.
 */
public abstract class HttpResponseListener<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onResponse(T response, Headers headers);

    public abstract void onFailure(Call<ResponseBody> call, Throwable t);
}
