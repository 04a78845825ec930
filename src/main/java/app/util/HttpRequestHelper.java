package app.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests: a form POST of the params through one Volley queue, each request tagged
 * so that it can be cancelled with its page or with the app.
 */
public class HttpRequestHelper {
    private static RequestQueue queue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Params without a value are left out of the form.
     */
    public static void request(Context context, Object tag, String url, String alias, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        LogUtil.debug("HttpRequestHelper", alias + " " + url + " " + params);
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.put(param.getKey(), param.getValue());
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    @SuppressWarnings("unchecked")
    public static void sendRequest(Context context, Object tag, String url, String alias, Map<String, String> params,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        request(context, tag, url, alias, params, listener, errorListener);
    }
}
