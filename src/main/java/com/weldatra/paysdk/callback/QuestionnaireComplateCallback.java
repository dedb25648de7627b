/*
 * Callback with one argument-free method signalling that a questionnaire is done.
 */
package com.weldatra.paysdk.callback;

/**
 * 问卷调查
 */
public interface QuestionnaireComplateCallback {
    void onComplate();
}
