/*
 * Stand-in for AgentWeb (com.just.agentweb), a web-page library no registry here serves: the
 * members the SDK calls, on the system WebView. The builder puts a WebView into the given parent
 * with the settings, the clients and the page's JavaScript objects, plus a hidden error page that
 * the WebViewClient shows when the main page fails to load.
 */
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final WebCreator webCreator;

    private AgentWeb(WebCreator webCreator) {
        this.webCreator = webCreator;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public AgentWeb clearWebCache() {
        webCreator.webView.clearCache(true);
        return this;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public static class WebCreator {
        private final WebView webView;
        private final FrameLayout parentLayout;

        WebCreator(WebView webView, FrameLayout parentLayout) {
            this.webView = webView;
            this.parentLayout = parentLayout;
        }

        public WebView getWebView() {
            return webView;
        }

        public FrameLayout getWebParentLayout() {
            return parentLayout;
        }
    }

    public class JsAccessEntrace {
        /** Calls the page's function method with the params as JavaScript strings, on the UI thread. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i > 0 ? "," : "").append(JSONObject.quote(params[i]));
            }
            final String script = js.append(')').toString();
            new Handler(Looper.getMainLooper()).post(() -> webCreator.webView.evaluateJavascript(script, null));
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webCreator.webView.onPause();
        }

        public void onResume() {
            webCreator.webView.onResume();
        }

        public void onDestroy() {
            webCreator.parentLayout.removeAllViews();
            webCreator.webView.destroy();
        }
    }

    /** with(activity) … createAgentWeb().ready().go(url) in one builder. */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();
        private final Map<String, Object> jsObjects = new LinkedHashMap<>();
        private int errorLayout;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The progress line; the SDK asks for none (height 0). */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            jsObjects.put(name, object);
            return this;
        }

        /** The page's permission requests; the system WebView's defaults apply. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** JavaScript objects reach the page only through @JavascriptInterface methods anyway. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        /**
         * The click id is ignored here, so no view in the error page reloads the page. In
         * AgentWeb, a click on that view reloads.
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            this.errorLayout = layoutRes;
            return this;
        }

        /** Links to other apps: the WebViewClient decides; nothing else opens them. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /**
         * This does nothing in this stub. Unknown URL schemes fall to whatever the WebViewClient
         * does.
         */
        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(activity);
            FrameLayout layout = new FrameLayout(activity);
            layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (errorLayout != 0) {
                View error = LayoutInflater.from(activity).inflate(errorLayout, layout, false);
                error.setVisibility(View.GONE);
                layout.addView(error);
                webViewClient.errorView = error;
            }
            parent.addView(layout, index, layoutParams);
            AgentWeb agentWeb = new AgentWeb(new WebCreator(webView, layout));
            if (settings != null) {
                settings.toSetting(webView);
                if (settings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) settings).bindAgentWebSupport(agentWeb);
                }
            }
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            for (Map.Entry<String, Object> js : jsObjects.entrySet()) {
                webView.addJavascriptInterface(js.getValue(), js.getKey());
            }
            webView.loadUrl(url);
            return agentWeb;
        }
    }
}
