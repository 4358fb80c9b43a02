/*
 * Descriptive data for one incentive rule: id, type, name, note, points, text descriptions of the
 * points and frequency, and the cycle settings. Every value is stored and returned unchanged.
 */
package com.nd.incentive.entity;

public class NdRuleInfo {
    private int ruleId;
    private int type;
    private String ruleName;
    private String note;
    /**
     * The points are held as a String, unlike the int point fields in other entities, so no
     * arithmetic is done on them here.
     */
    private String points;
    /**
     * These two descriptions are display text, kept apart from the raw points value.
     */
    private String rulePointDesc;
    private String ruleFrequencyDesc;
    /**
     * circleCount is a long while circle is an int. The class gives neither value a meaning and
     * stores both without checks.
     */
    private long circleCount;
    private int circle;

    public int getCircle() {
        return circle;
    }

    public long getCircleCount() {
        return circleCount;
    }

    public String getNote() {
        return note;
    }

    public String getPoints() {
        return points;
    }

    public String getRuleFrequencyDesc() {
        return ruleFrequencyDesc;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRulePointDesc() {
        return rulePointDesc;
    }

    public int getType() {
        return type;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public void setCircleCount(long circleCount) {
        this.circleCount = circleCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setRuleFrequencyDesc(String ruleFrequencyDesc) {
        this.ruleFrequencyDesc = ruleFrequencyDesc;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRulePointDesc(String rulePointDesc) {
        this.rulePointDesc = rulePointDesc;
    }

    public void setType(int type) {
        this.type = type;
    }
}
