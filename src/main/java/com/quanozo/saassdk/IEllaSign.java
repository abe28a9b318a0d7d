package com.quanozo.saassdk;

/**
 * Supplies the read sign of a book, which the reader's server requests carry.
 */
interface IEllaSign {

  void getSign(String bookCode, SignCallBack callBack);

  interface SignCallBack {

    void onErr(String msg);

    void onGetSign(String sign);
  }
}
