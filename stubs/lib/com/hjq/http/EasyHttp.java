// Stand-in for com.hjq.http.EasyHttp (not served here): a request to an api object's host and path,
// made with HttpURLConnection on a background thread, its reply parsed with Gson into the
// listener's type argument and handed to the listener on the main thread.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.OnHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code EasyHttp.post(owner).api(api)[.json(body)].request(listener)}. The api object's fields
 * (declared in its class and superclasses; static, transient and null ones left out) are the
 * form parameters: the urlencoded body of a POST, the query of a GET. A json body, when given,
 * replaces them. Nothing is delivered once the owner's lifecycle is destroyed.
 */
public final class EasyHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "EasyHttp");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private static final int TIMEOUT_MS = 15000;

    private final LifecycleOwner mOwner;
    private final String mMethod;
    private IRequestApi mApi;
    private String mJson;

    private EasyHttp(LifecycleOwner owner, String method) {
        mOwner = owner;
        mMethod = method;
    }

    public static EasyHttp post(LifecycleOwner owner) {
        return new EasyHttp(owner, "POST");
    }

    public static EasyHttp get(LifecycleOwner owner) {
        return new EasyHttp(owner, "GET");
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public EasyHttp json(String json) {
        mJson = json;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener raw = listener;
        // The listener's type argument is parsed with Gson here directly, whereas the real
        // EasyHttp hands the response to the IRequestHandler set in its EasyConfig to turn into
        // the result.
        final Type type = resultType(listener.getClass());
        EXECUTOR.execute(() -> {
            try {
                String body = execute();
                final Object result = GSON.fromJson(body, type);
                deliver(() -> raw.onSucceed(result));
            } catch (Exception e) {
                deliver(() -> raw.onFail(e));
            }
        });
    }

    private String execute() throws Exception {
        // The host comes only from the api object and is empty when it is not an IRequestServer;
        // the real EasyHttp falls back to the server set in its EasyConfig.
        String host = mApi instanceof IRequestServer ? ((IRequestServer) mApi).getHost() : "";
        String url = host + mApi.getApi();
        String form = formOf(mApi);
        boolean post = "POST".equals(mMethod);
        if (!post && !form.isEmpty()) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + form;
        }
        // The request goes over HttpURLConnection, where the real library sends it through OkHttp.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(mMethod);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                byte[] out;
                if (mJson != null) {
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    out = mJson.getBytes(StandardCharsets.UTF_8);
                } else {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=utf-8");
                    out = form.getBytes(StandardCharsets.UTF_8);
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(out.length);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(out);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new HttpException("HTTP " + code + " " + connection.getResponseMessage()
                        + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * name=value pairs of the api object's fields, urlencoded and joined with '&'.
     */
    private static String formOf(Object api) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // Field annotations are not read here, so @HttpIgnore and @HttpRename, which the real
            // library honours, change nothing in the form.
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return form.toString();
    }

    private void deliver(Runnable callback) {
        MAIN.post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.run();
            }
        });
    }

    /**
     * The type OnHttpListener's T stands for in the listener's class, e.g. BaseResponseBox<X> for
     * {@code new BaseHttpCallbackBox<BaseResponseBox<X>>() {}}; Object when the class leaves it
     * open.
     */
    private static Type resultType(Class<?> listenerClass) {
        Type type = find(listenerClass, new HashMap<>());
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type find(Type type, Map<TypeVariable<?>, Type> outer) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (type instanceof ParameterizedType) {
            raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length; i++) {
                bindings.put(params[i], substitute(args[i], outer));
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) {
            return bindings.get(OnHttpListener.class.getTypeParameters()[0]);
        }
        Type superclass = raw.getGenericSuperclass();
        if (superclass != null) {
            Type found = find(superclass, bindings);
            if (found != null) {
                return found;
            }
        }
        for (Type superinterface : raw.getGenericInterfaces()) {
            Type found = find(superinterface, bindings);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound != null ? bound : type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] args = parameterized.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < args.length; i++) {
                Type arg = substitute(args[i], bindings);
                changed |= arg != args[i];
                args[i] = arg;
            }
            return changed ? TypeToken.getParameterized(parameterized.getRawType(), args).getType()
                    : type;
        }
        return type;
    }
}
