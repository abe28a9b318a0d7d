package com.quanozo.saassdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One subtitle sentence as its words, in reading order. A Chinese sentence holds one character per
 * word until the server has split it into words.
 */
public class Sentence {

  public List<String> wordList = new ArrayList<>();

  /** Whether any word holds a Chinese character. */
  public boolean isChineseSentence() {
    for (String word : wordList) {
      for (int i = 0; i < word.length(); i++) {
        if (Character.UnicodeScript.of(word.charAt(i)) == Character.UnicodeScript.HAN) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return String.join(isChineseSentence() ? "" : " ", wordList);
  }
}
