package com.quanozo.saassdk.tts;

import java.util.Locale;

/**
 * How subtitles are read aloud: language, speech rate and pitch (1 is normal).
 */
public class TTSConfig {

  private final Locale locale;
  private final float speechRate;
  private final float pitch;

  public TTSConfig(Locale locale, float speechRate, float pitch) {
    this.locale = locale;
    this.speechRate = speechRate;
    this.pitch = pitch;
  }

  public Locale getLocale() {
    return locale;
  }

  public float getSpeechRate() {
    return speechRate;
  }

  public float getPitch() {
    return pitch;
  }
}
