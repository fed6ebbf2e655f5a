/*
 * Sends HTTP requests described by an HttpRequest through one shared OkHttp and Retrofit setup,
 * and delivers the results to an HttpResponseListener. send chooses a Retrofit call from the
 * request's method code. handleNetDataCallback enqueues that call and hands the listener either
 * the raw body string or a Gson-parsed object of the listener's type. The OkHttp client and
 * converter are built once, while init can swap the Retrofit base URL. send creates the service
 * from the current Retrofit on every call, so requests issued after init use the new base URL.
 */
package com.velrotor.asvsnap.http;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * http简单封装
 */

public final class HttpClient {

    /**
     * Lazily created singleton; getInstance rechecks the field inside the class lock, so
     * concurrent first calls build only one client.
     */
    private static HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    private Converter.Factory mConverterFactory;

    /**
     * Connect, read and write timeouts are all 30 seconds, and OkHttp retries failed connections.
     * The constructor ends with init, so Retrofit is ready as soon as getInstance returns.
     */
    private HttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);// 设置连接超时时间
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);// 设置读取超时时间
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);// 设置写超时时间
        httpClientBuilder.retryOnConnectionFailure(true);//失败重试
        mClient = httpClientBuilder.build();
        mConverterFactory = GsonConverterFactory.create();

        init("http://203.0.113.10:8888");
    }


    public void init(String baseUrl) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addConverterFactory(mConverterFactory)
                .build();
    }

    /**
     * Returns silently when Retrofit or the request is null. A method code outside 0 to 4 sends
     * nothing, and the listener is never called.
     */
    public  <T>  void send(HttpRequest request, HttpResponseListener<T> listener){
        if(mRetrofit == null||request == null){
            return;
        }
        HttpService httpService = mRetrofit.create(HttpService.class);
        // 请求方式: 0 GET, 1 表单POST, 2 POST Map请求体, 3 POST List请求体, 4 文件上传
        if(request.getMethod() == 0){
            Call<ResponseBody> responseCall = httpService.get(request.getUrl(),request.getHeaders(),request.getParams());
            handleNetDataCallback(responseCall,listener);
        }else if(request.getMethod() == 1){
            Call<ResponseBody> responseCall = httpService.post(request.getUrl(),request.getHeaders(),request.getParams());
            handleNetDataCallback(responseCall,listener);
        }else if(request.getMethod() == 2){
            // Codes 2 and 3 call the same overloaded post. The argument type, a Map or a List,
            // picks the @Body overload, and Gson serializes that body as JSON.
            Call<ResponseBody> responseCall = httpService.post(request.getUrl(),request.getHeaders(),request.getParams(),request.getBodys());
            handleNetDataCallback(responseCall,listener);
        }else if(request.getMethod() == 3){
            Call<ResponseBody> responseCall = httpService.post(request.getUrl(),request.getHeaders(),request.getParams(),request.getBodysList());
            handleNetDataCallback(responseCall,listener);
        }else if(request.getMethod() == 4){
            Call<ResponseBody> responseCall = httpService.postUpload(request.getUrl(),request.getHeaders(),request.getParams(),request.getParts());
            handleNetDataCallback(responseCall,listener);
        }

    }


    /**
     * Runs the call asynchronously through enqueue, and the listener is notified from Retrofit's
     * callback thread. A null listener means the response is read by nobody.
     */
    private <T> void handleNetDataCallback(Call<ResponseBody> call, final HttpResponseListener<T> responseListener){
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(responseListener != null){
                    try {
                        String result = response.body().string();

                        // When the listener's type is String, the body text is passed through
                        // unparsed. Otherwise Gson builds an instance of that type, for example a
                        // bean whose fields match the JSON keys. Any exception while reading or
                        // parsing, including one caused by Retrofit's null body on a non-2xx
                        // status, is reported through onFailure with the same call.
                        if(!String.class.equals(responseListener.getType())){
                            T src = new Gson().fromJson(result, responseListener.getType());
                            responseListener.onResponse(src,response.headers());
                        }else{
                            responseListener.onResponse((T) result,response.headers());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseListener.onFailure(call,e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures and cancellations reach the listener unchanged, as the
                // Throwable from OkHttp.
                if(responseListener != null){
                    responseListener.onFailure(call,t);
                }
            }
        });
    }


    public interface HttpService<T> {

        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> fields);

        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body Map<String, Object> body);
        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body List<Object> body);


        /**
         * Each MultipartBody.Part in the list becomes one section of the multipart body, and the
         * params map still goes on the query string.
         */
        @Multipart
        @POST
        Call<ResponseBody> postUpload(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Part List<MultipartBody.Part> part);


    }

}
