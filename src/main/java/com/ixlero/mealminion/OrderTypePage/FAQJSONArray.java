package com.ixlero.mealminion.OrderTypePage;

/**
 * One question and answer from the app settings' FAQ list.
 */
public class FAQJSONArray {

    /**
     * Both fields stay null until set, and nothing here checks either one.
     */
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
