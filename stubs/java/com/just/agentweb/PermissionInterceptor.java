/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: true stops a permission the page asks.
 */
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
