package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for DSBridge's DWebView (wendu.dsbridge, not served by a registry): a WebView that keeps JS objects
 * by namespace and dispatches a page's call (method name + JSON argument) to their @JavascriptInterface methods,
 * synchronous (JSONObject) or asynchronous (JSONObject, CompletionHandler). The JS side of the bridge is not part
 * of it: the page's calls come in through dispatch().
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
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
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        if (target == null) {
            throw new IllegalArgumentException("No JS object in namespace '" + namespace + "'");
        }
        JSONObject arg;
        try {
            arg = argument == null ? null : new JSONObject(argument);
        } catch (JSONException e) {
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
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
        throw new IllegalArgumentException("No JS API " + methodName);
    }

    /** Runs a script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> DWebView.super.evaluateJavascript(script, null));
        }
    }
}
