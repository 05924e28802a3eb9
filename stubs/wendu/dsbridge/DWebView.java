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

    public DWebView(Context context) {
        super(context);
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptObjects.remove(namespace == null ? "" : namespace);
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
}
