/*
 * A plain mutable holder for one class-mode answer, filled through setters and passed to the host
 * in onClassModeResult arrays; each field is 0 or null until it is set.
 */
package com.quanozo.saassdk.data;

/**
 * The outcome of one question in class mode.
 */
public class QuestResult {

  private int pageId;
  private int questionId;
  /**
   * Free-form text; nothing in this class limits its values.
   */
  private String result;
  private int timeOutNumber;
  private int wrongNumber;

  public int getPageId() {
    return pageId;
  }

  public void setPageId(int pageId) {
    this.pageId = pageId;
  }

  public int getQuestionId() {
    return questionId;
  }

  public void setQuestionId(int questionId) {
    this.questionId = questionId;
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public int getTimeOutNumber() {
    return timeOutNumber;
  }

  public void setTimeOutNumber(int timeOutNumber) {
    this.timeOutNumber = timeOutNumber;
  }

  public int getWrongNumber() {
    return wrongNumber;
  }

  public void setWrongNumber(int wrongNumber) {
    this.wrongNumber = wrongNumber;
  }
}
