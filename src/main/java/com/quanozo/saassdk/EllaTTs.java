/*
 * Wraps one TextToSpeech engine: the constructor starts it, and onInit marks it ready and applies
 * the config's language, rate and pitch. speak and stop do nothing until it is ready. release
 * shuts the engine down, and no code here starts it again.
 */
package com.quanozo.saassdk;

import android.speech.tts.TextToSpeech;

import com.quanozo.saassdk.tts.TTSConfig;

/**
 * Reads subtitles aloud with the system's text-to-speech, set up from the host's TTSConfig when it
 * gives one.
 */
class EllaTTs implements TextToSpeech.OnInitListener {

  private final TTSConfig config;
  private final TextToSpeech tts;
  private boolean ready;

  EllaTTs(IEllaReaderUse readerUse, TTSConfig config) {
    this.config = config;
    this.tts = new TextToSpeech(SaasApp.getAppContext(), this);
  }

  @Override
  public void onInit(int status) {
    ready = status == TextToSpeech.SUCCESS;
    if (ready && config != null) {
      if (config.getLocale() != null) {
        tts.setLanguage(config.getLocale());
      }
      tts.setSpeechRate(config.getSpeechRate());
      tts.setPitch(config.getPitch());
    }
  }

  void speak(String text) {
    if (ready) {
      // QUEUE_FLUSH drops any subtitle still being read, so only the newest is heard.
      tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ella-subtitle");
    }
  }

  void stop() {
    if (ready) {
      tts.stop();
    }
  }

  void release() {
    ready = false;
    tts.shutdown();
  }
}
