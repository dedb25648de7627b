/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: the system WebChromeClient.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
