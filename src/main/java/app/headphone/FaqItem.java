/*
 * An immutable question and answer pair, set in the constructor and read through getters.
 */
package app.headphone;

public class FaqItem {

    private String question, answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
