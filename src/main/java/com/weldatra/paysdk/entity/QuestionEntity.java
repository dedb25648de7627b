package com.weldatra.paysdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题: one question (id, title as name, HTML content), and as a page of the list its total
 * and questions.
 */
public class QuestionEntity implements Serializable {
    /**
     * Serializable, so any field added here must be serializable too, or writing the object
     * throws.
     */
    private String id;
    private String name;
    private String content;
    private String total;
    /**
     * Set only on a page entity; a single question leaves it null.
     */
    private List<QuestionEntity> questionEntityList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<QuestionEntity> getQuestionEntityList() {
        return questionEntityList;
    }

    public void setQuestionEntityList(List<QuestionEntity> questionEntityList) {
        this.questionEntityList = questionEntityList;
    }
}
