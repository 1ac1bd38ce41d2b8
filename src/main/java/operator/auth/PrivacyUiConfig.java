/*
 * A mutable holder of the agreement line's wording and layout options, which the caller fills
 * before passing it to PrivacyTextBuilder.setupPrivacyText, as GameExample does. Each setter
 * stores its argument as given, with no check, so the last call wins and any value, including an
 * empty string, is accepted.
 */
package operator.auth;

/**
 * Wording and layout of the agreement line. Null texts keep PrivacyTextBuilder's own wording, a
 * null name leaves that name out, and a privacy width of -1 keeps the line's own width.
 */
public class PrivacyUiConfig {
    /**
     * Every text field starts null, so a fresh config keeps the builder's wording and lists no
     * extra names until a setter runs.
     */
    private String privacyTextStart;
    private String privacySeparator1;
    private String privacySeparator2;
    private String privacySeparator3;
    private String privacyTextEnd;
    private String privacyName1;
    private String privacyName2;
    private String privacyName3;
    /**
     * Kept by reference: setPrivacyTitles stores the caller's array and getPrivacyTitles returns
     * that same array, so later writes to it show through.
     */
    private String[] privacyTitles;
    /**
     * Every boolean option stays false until its setter runs.
     */
    private boolean privacyWithoutBookMark;
    private boolean operatorPrivacyAtLast;
    private boolean privacyUnderline;
    private boolean privacyGravityLeft;
    private boolean privacyCenterHorizontal;
    /**
     * Any other value is stored as given; nothing here rejects zero or negative widths.
     */
    private int privacyWidth = -1;

    public String getPrivacyTextStart() {
        return privacyTextStart;
    }

    public void setPrivacyTextStart(String privacyTextStart) {
        this.privacyTextStart = privacyTextStart;
    }

    public String getPrivacySeparator1() {
        return privacySeparator1;
    }

    public void setPrivacySeparator1(String privacySeparator1) {
        this.privacySeparator1 = privacySeparator1;
    }

    public String getPrivacySeparator2() {
        return privacySeparator2;
    }

    public void setPrivacySeparator2(String privacySeparator2) {
        this.privacySeparator2 = privacySeparator2;
    }

    public String getPrivacySeparator3() {
        return privacySeparator3;
    }

    public void setPrivacySeparator3(String privacySeparator3) {
        this.privacySeparator3 = privacySeparator3;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public void setPrivacyTextEnd(String privacyTextEnd) {
        this.privacyTextEnd = privacyTextEnd;
    }

    public String getPrivacyName1() {
        return privacyName1;
    }

    /**
     * GameExample sets names 1 and 2 to the same strings it passes as the third and fourth
     * arguments of setupPrivacyText.
     */
    public void setPrivacyName1(String privacyName1) {
        this.privacyName1 = privacyName1;
    }

    public String getPrivacyName2() {
        return privacyName2;
    }

    public void setPrivacyName2(String privacyName2) {
        this.privacyName2 = privacyName2;
    }

    public String getPrivacyName3() {
        return privacyName3;
    }

    public void setPrivacyName3(String privacyName3) {
        this.privacyName3 = privacyName3;
    }

    public String[] getPrivacyTitles() {
        return privacyTitles;
    }

    public void setPrivacyTitles(String[] privacyTitles) {
        this.privacyTitles = privacyTitles;
    }

    public boolean isPrivacyWithoutBookMark() {
        return privacyWithoutBookMark;
    }

    public void setPrivacyWithoutBookMark(boolean privacyWithoutBookMark) {
        this.privacyWithoutBookMark = privacyWithoutBookMark;
    }

    public boolean isOperatorPrivacyAtLast() {
        return operatorPrivacyAtLast;
    }

    public void setOperatorPrivacyAtLast(boolean operatorPrivacyAtLast) {
        this.operatorPrivacyAtLast = operatorPrivacyAtLast;
    }

    public boolean isPrivacyUnderline() {
        return privacyUnderline;
    }

    public void setPrivacyUnderline(boolean privacyUnderline) {
        this.privacyUnderline = privacyUnderline;
    }

    public boolean isPrivacyGravityLeft() {
        return privacyGravityLeft;
    }

    public void setPrivacyGravityLeft(boolean privacyGravityLeft) {
        this.privacyGravityLeft = privacyGravityLeft;
    }

    public boolean isPrivacyCenterHorizontal() {
        return privacyCenterHorizontal;
    }

    public void setPrivacyCenterHorizontal(boolean privacyCenterHorizontal) {
        this.privacyCenterHorizontal = privacyCenterHorizontal;
    }

    public int getPrivacyWidth() {
        return privacyWidth;
    }

    public void setPrivacyWidth(int privacyWidth) {
        this.privacyWidth = privacyWidth;
    }
}
