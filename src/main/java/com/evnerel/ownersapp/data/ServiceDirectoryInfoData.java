/*
 * A serializable question-and-answer entry holding a question, an answer, a list of file paths and
 * a type code, with no logic beyond its getters and setters.
 */
package com.evnerel.ownersapp.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceDirectoryInfoData implements Serializable{
    /**
     * 答案
     */
    private String answer;
    /**
     * 文件路径数组
     */
    private ArrayList<String> files;
    /**
     * 问题
     */
    private String question;
    /**
     *             1:简介文字,2:视频文件,3:图文内容
     */
    private int questionType;

    public String getAnswer() {
        return answer;
    }

    /**
     * The type is the concrete ArrayList, so callers must pass an ArrayList to the setter; the
     * getter returns the same list reference and null before it is set.
     */
    public ArrayList<String> getFiles() {
        return files;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Defaults to 0, which is not among the codes 1 to 3 listed on the field, so an unset entry
     * matches none of them.
     */
    public int getQuestionType() {
        return questionType;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
