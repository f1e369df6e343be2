/*
 * Extracts the numeric applicationReturnCode from a JSON error body, taken either from a raw
 * OkHttp response or from a Retrofit response's errorBody. Both methods return 0 when there is no
 * body or it cannot be parsed.
 */
package at.csd.emurmuru.api;

import at.csd.emurmuru.data.pojo.ApplicationReturnCode_POJO;

import okhttp3.Response;

import java.nio.charset.StandardCharsets;

public class ErrorCodeParser {

    public static int parseReturnCode(Response errorResponse)
    {
        if(errorResponse == null || errorResponse.body() == null)
        {
            return 0;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            okio.BufferedSource source = errorResponse.body().source();
            // Buffers the whole body and then reads from a clone of the buffer, so the body itself
            // stays unread for later consumers.
            source.request(Long.MAX_VALUE);
            String json = source.buffer().clone().readString(StandardCharsets.UTF_8);
            ApplicationReturnCode_POJO error = gson.fromJson(json, ApplicationReturnCode_POJO.class);
            return error.applicationReturnCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static <T> int parseResponseReturnCode(retrofit2.Response<T> errorResponse)
    {
        if(errorResponse == null || errorResponse.errorBody() == null)
        {
            return 0;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            okio.BufferedSource source = errorResponse.errorBody().source();
            source.request(Long.MAX_VALUE);
            // For an empty body fromJson returns null, and the resulting NullPointerException is
            // caught, which also yields 0.
            String json = source.buffer().clone().readString(StandardCharsets.UTF_8);
            ApplicationReturnCode_POJO error = gson.fromJson(json, ApplicationReturnCode_POJO.class);
            return error.applicationReturnCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
