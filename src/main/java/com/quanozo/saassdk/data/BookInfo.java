package com.quanozo.saassdk.data;

import com.quanozo.saassdk.IEllaReaderUse;

/**
 * A book to open: its code, the read sign from the app's server, and the host that lays its views
 * over the reader.
 */
public class BookInfo {

  private final String bookCode;
  private final String readSign;
  private final IEllaReaderUse readerUse;

  public BookInfo(String bookCode, String readSign, IEllaReaderUse readerUse) {
    this.bookCode = bookCode;
    this.readSign = readSign;
    this.readerUse = readerUse;
  }

  public String getBookCode() {
    return bookCode;
  }

  public String getReadSign() {
    return readSign;
  }

  public IEllaReaderUse getReaderUse() {
    return readerUse;
  }
}
