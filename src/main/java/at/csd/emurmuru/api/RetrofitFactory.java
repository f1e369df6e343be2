package at.csd.emurmuru.api;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemJsonAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Factory class generating the API REST service with auth header and gson conf
 */
public class RetrofitFactory {

    /**
     * These are shared static builders. Every createService call adds to them and builds from
     * them, so all services share one configuration but the authenticator, which each call sets.
     */
    private static final Retrofit.Builder retrofitBuilder;
    private static final OkHttpClient.Builder httpClientBuilder;
    private static final String[] acceptHeader = {"Accept", "application/json"};
    private static final String[] contentTypeHeader = {"Content-Type", "application/json"};

    static {

        //Client building
        httpClientBuilder = new OkHttpClient.Builder();
        // Both timeouts are 20 seconds.
        httpClientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(20L, TimeUnit.SECONDS);

        //Retrofit building
        retrofitBuilder = new Retrofit.Builder();
        // The RxJava3 adapter lets EmurmuruApi methods return reactive types instead of Call.
        retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create());
        retrofitBuilder.baseUrl(ApiRequests.baseUrl);
        retrofitBuilder.addConverterFactory(buildGsonConverterFactory());
    }

    private static retrofit2.converter.gson.GsonConverterFactory buildGsonConverterFactory() {
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Without this registration, Problem would be parsed by Gson's default reflection.
        gsonBuilder.registerTypeAdapter(Problem.class, new ProblemJsonAdapter());

        return retrofit2.converter.gson.GsonConverterFactory.create(gsonBuilder.create());
    }

    public static <S> S createService(Class<S> serviceClass, EMurmurUApp app, boolean appendAuth) {

        // Replaces the header interceptor an earlier call added, so each client runs one.
        httpClientBuilder.interceptors().clear();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header(acceptHeader[0], acceptHeader[1]);
                requestBuilder.header(contentTypeHeader[0], contentTypeHeader[1]);
                // Re-applies the original method and body, so only headers change.
                requestBuilder.method(original.method(), original.body());

                // Request build
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // A service without auth keeps no authenticator an earlier call set.
        httpClientBuilder.authenticator(okhttp3.Authenticator.NONE);
        // With a null app, auth is silently skipped even when appendAuth is true.
        if (appendAuth && app != null) {
            httpClientBuilder.authenticator(new AuthInterceptor(app));
        }

        OkHttpClient client = httpClientBuilder.build();
        retrofitBuilder.client(client);
        return retrofitBuilder.build().create(serviceClass);
    }

}
