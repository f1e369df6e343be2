package at.csd.emurmuru.api;

import at.csd.emurmuru.data.pojo.ApplicationReturnCode_POJO;

import j.g0;

import java.nio.charset.StandardCharsets;

import retrofit2.s;

/**
 * Both methods return 0 whenever no code can be read: null input, no body, invalid JSON, or a body
 * of "null". A real code of 0 therefore looks the same as failure.
 */
public class ErrorCodeParser {

    public static int parseReturnCode(g0 errorResponse)
    {
        if(errorResponse == null || errorResponse.a() == null)
        {
            return 0;
        }
        com.google.gson.f_2 gson = new com.google.gson.f_2();
        try {
            k.g_2 source = errorResponse.a().v();
            source.k(Long.MAX_VALUE);
            String json = source.w().clone().F0(StandardCharsets.UTF_8);
            ApplicationReturnCode_POJO error = gson.i(json, ApplicationReturnCode_POJO.class);
            return error.applicationReturnCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same parsing as parseReturnCode, applied to the error body of a typed response.
     */
    public static <T> int parseResponseReturnCode(s<T> errorResponse)
    {
        if(errorResponse == null || errorResponse.d() == null)
        {
            return 0;
        }
        com.google.gson.f_2 gson = new com.google.gson.f_2();
        try {
            k.g_2 source = errorResponse.d().v();
            source.k(Long.MAX_VALUE);
            String json = source.w().clone().F0(StandardCharsets.UTF_8);
            ApplicationReturnCode_POJO error = gson.i(json, ApplicationReturnCode_POJO.class);
            return error.applicationReturnCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
