/*
 * Stand-in for AgentWeb (com.just.agentweb), see AgentWeb: the base of a page's own UI controller;
 * the system WebView's dialogs are used.
 */
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
