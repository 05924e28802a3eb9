package wendu.dsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for DSBridge's DWebView: a WebView that registers JS objects by namespace and dispatches a call
 * ("namespace.method" and the JSON argument {"data": ...}) to their @JavascriptInterface methods, which take the
 * argument and, when they declare one, a CompletionHandler for the answer.
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptObjects = new HashMap<>();

    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public DWebView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /** What the page's JS calls; answers the method's return value as JSON text, or null when there is none. */
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        Object target = javaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        if (target == null) {
            return null;
        }
        try {
            Object data = argStr == null ? null : new JSONObject(argStr).opt("data");
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Object result = method.getParameterCount() == 2
                        ? method.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object retValue) {
                            }

                            @Override
                            public void complete() {
                            }

                            @Override
                            public void setProgressData(Object value) {
                            }
                        })
                        : method.invoke(target, data);
                return result == null ? null : new JSONObject().put("data", result).toString();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * Calls "namespace.method" (or "method" in the default namespace) with the JSON argument; returns what a
     * synchronous method returns, or null. Unknown methods and bad arguments are refused with an exception.
     */
    public Object dispatch(String methodName, String argument, CompletionHandler<String> handler) {
        String namespace = "";
        String name = methodName;
        int dot = methodName.lastIndexOf('.');
        if (dot > 0) {
            namespace = methodName.substring(0, dot);
            name = methodName.substring(dot + 1);
        }
        Object target = javaScriptObjects.get(namespace);
        if (target == null) {
            throw new IllegalArgumentException("No JS object in namespace '" + namespace + "'");
        }
        JSONObject arg;
        try {
            arg = argument == null ? null : new JSONObject(argument);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("Argument is not JSON: " + argument, e);
        }
        try {
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    return method.invoke(target, arg, handler);
                }
                if (types.length == 1) {
                    return method.invoke(target, arg);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
        throw new IllegalArgumentException("No JS API " + methodName);
    }

    /** Runs a script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> DWebView.super.evaluateJavascript(script, null));
        }
    }
}
