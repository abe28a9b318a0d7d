package com.quanozo.saassdk.utils;

import com.quanozo.saassdk.data.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the viewer's subtitle pieces into sentences of words. A sentence ends after 。！？；!?; or a
 * line break, or after "." followed by a space or the end; its closing quotes and brackets stay with
 * it. Words: each Chinese character is one word, with the punctuation after it (opening quotes and
 * brackets go with the word after them); other text is split at white space.
 */
public final class SentenceSplitUtils {

  private static final String ENDS = "。！？；!?;\n";
  private static final String CLOSERS = "\"'”’」』）)】]";
  private static final String OPENERS = "“‘「『（(【[";

  private SentenceSplitUtils() {
  }

  /** The pieces of one selection, read as one text. */
  public static List<Sentence> parseSelectedSubtitles(Object[] subtitles) {
    StringBuilder text = new StringBuilder();
    if (subtitles != null) {
      for (Object piece : subtitles) {
        if (piece != null) {
          text.append(piece);
        }
      }
    }
    return split(text.toString());
  }

  /** Pieces the viewer has already split, each read on its own. */
  public static List<Sentence> parseSplitSubtitles(Object[] subtitles) {
    List<Sentence> sentences = new ArrayList<>();
    if (subtitles != null) {
      for (Object piece : subtitles) {
        if (piece != null) {
          sentences.addAll(split(piece.toString()));
        }
      }
    }
    return sentences;
  }

  private static List<Sentence> split(String text) {
    List<Sentence> sentences = new ArrayList<>();
    int start = 0;
    int n = text.length();
    for (int i = 0; i < n; i++) {
      char c = text.charAt(i);
      boolean end = ENDS.indexOf(c) >= 0
          || (c == '.' && (i + 1 == n || Character.isWhitespace(text.charAt(i + 1))));
      if (end) {
        int stop = i + 1;
        while (stop < n && CLOSERS.indexOf(text.charAt(stop)) >= 0) {
          stop++;
        }
        addSentence(sentences, text.substring(start, stop));
        start = stop;
        i = stop - 1;
      }
    }
    addSentence(sentences, text.substring(start));
    return sentences;
  }

  private static void addSentence(List<Sentence> sentences, String text) {
    List<String> words = words(text.trim());
    if (!words.isEmpty()) {
      Sentence sentence = new Sentence();
      sentence.wordList = words;
      sentences.add(sentence);
    }
  }

  private static List<String> words(String text) {
    List<String> words = new ArrayList<>();
    StringBuilder word = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        flush(words, word);
        continue;
      }
      boolean startsWord = isHan(c) || OPENERS.indexOf(c) >= 0
          || (Character.isLetterOrDigit(c) && hasHan(word));
      if (startsWord && !onlyOpeners(word)) {
        flush(words, word);
      }
      word.append(c);
    }
    flush(words, word);
    return words;
  }

  private static boolean hasHan(CharSequence s) {
    for (int i = 0; i < s.length(); i++) {
      if (isHan(s.charAt(i))) {
        return true;
      }
    }
    return false;
  }

  private static boolean onlyOpeners(CharSequence s) {
    for (int i = 0; i < s.length(); i++) {
      if (OPENERS.indexOf(s.charAt(i)) < 0) {
        return false;
      }
    }
    return true;
  }

  private static boolean isHan(char c) {
    return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
  }

  private static void flush(List<String> words, StringBuilder word) {
    if (word.length() > 0) {
      words.add(word.toString());
      word.setLength(0);
    }
  }
}
