package de.lorvara.app;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * A String request that decodes the body as UTF-8, whatever charset the headers name. Its answer
 * is cached under its URL alone, the key that JukeboxFragment looks up (this Volley's own key puts
 * the method before it).
 */
public class Utf8StringRequest extends StringRequest {

    public Utf8StringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public String getCacheKey() {
        return getUrl();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, Charset.forName("UTF-8")),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
