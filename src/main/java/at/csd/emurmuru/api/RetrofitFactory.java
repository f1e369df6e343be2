package at.csd.emurmuru.api;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemJsonAdapter;

import j.c0;
import j.e0;
import j.g0;
import j.z;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.t;

/**
 * Factory class generating the API REST service with auth header and gson conf
 */
public class RetrofitFactory {

    /**
     * These are shared static builders. Every createService call adds to them and builds from
     * them, so all services share one configuration.
     */
    private static final t.b retrofitBuilder;
    private static final c0.a httpClientBuilder;
    private static final String[] acceptHeader = {"Accept", "application/json"};
    private static final String[] contentTypeHeader = {"Content-Type", "application/json"};

    static {

        //Client building
        httpClientBuilder = new c0.a();
        // Both timeouts are 20 seconds.
        httpClientBuilder.I(20L, TimeUnit.SECONDS);
        httpClientBuilder.d(20L, TimeUnit.SECONDS);

        //Retrofit building
        retrofitBuilder = new t.b();
        // The RxJava3 adapter lets EmurmuruApi methods return reactive types instead of Call.
        retrofitBuilder.a(retrofit2.adapter.rxjava3.g_2.d());
        retrofitBuilder.c(ApiRequests.baseUrl);
        retrofitBuilder.b(buildGsonConverterFactory());
    }

    private static retrofit2.y.a.a buildGsonConverterFactory() {
        com.google.gson.g_2 gsonBuilder = new com.google.gson.g_2();
        // Without this registration, Problem would be parsed by Gson's default reflection.
        gsonBuilder.c(Problem.class, new ProblemJsonAdapter());

        return retrofit2.y.a.a.f(gsonBuilder.b());
    }

    public static <S> S createService(Class<S> serviceClass, EMurmurUApp app, boolean appendAuth) {

        httpClientBuilder.a(new z() {
            @Override
            public g0 a(z.a chain) throws IOException {
                e0 original = chain.g();

                // Request customization: add request headers
                e0.a requestBuilder = original.h();
                requestBuilder.b(acceptHeader[0], acceptHeader[1]);
                requestBuilder.b(contentTypeHeader[0], contentTypeHeader[1]);
                // Re-applies the original method and body, so only headers change.
                requestBuilder.d(original.g(), original.a());

                // Request build
                e0 request = requestBuilder.a();
                return chain.a(request);
            }
        });

        // With a null app, auth is silently skipped even when appendAuth is true.
        if (appendAuth && app != null) {
            httpClientBuilder.b(new AuthInterceptor(app));
        }

        c0 client = httpClientBuilder.c();
        retrofitBuilder.g(client);
        return retrofitBuilder.e().b(serviceClass);
    }

}
