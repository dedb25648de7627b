/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: how links to other apps are opened.
 */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DISALLOW }
}
