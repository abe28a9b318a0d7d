/*
 * Turns scanned QR text into member or info ids and asks the server to resolve them. decode pulls
 * a Base64 payload out of the text and calls the view's decodeMember or decodeInfo. The view
 * answers with transformCode, whose result goes to decodeCode and whose failure goes to
 * showErrorMsg.
 */
package com.zennolia.app.school.modules.oldcode;

import com.zennolia.app.school.base.BasePresenter;
import com.zennolia.app.school.entity.response.home.CodeEntity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.util.Base64Coder;

import org.xutils.common.util.LogUtil;

import rx.functions.Action1;

public class ZiXingPresenter extends BasePresenter<ZiXingViewInterface> {
     private ZiXingViewInterface mZiXingView;

     public ZiXingPresenter(ZiXingViewInterface ziXingViewInterface) {
          mZiXingView = ziXingViewInterface;
     }

     public void decode(String result) {
          LogUtil.d(result);
          // Text without ".html?value=" is ignored. The 12 added to indexOf is that marker's
          // length, so in "a.html?value=XYZ" the payload is "XYZ".
          if (result.contains(".html?value=")) {
               String s = result.substring(result.indexOf(".html?value=") + 12, result.length());
               LogUtil.d(s);
               String decode = new String(Base64Coder.decodeString(s));//Base64解密
               LogUtil.d(decode);
               // Both prefixes are 10 characters long, so a decoded "user_code=42" yields "42". A
               // payload with neither prefix calls nothing.
               if (decode.startsWith("user_code=")) {//跳转个人信息界面
                    String str = decode.substring(10);
                    LogUtil.d(str);
                    mZiXingView.decodeMember(str);
               } else if (decode.startsWith("info_code=")) {//跳转信息界面
                    String infoId = decode.substring(10);
                    LogUtil.d(infoId);
                    mZiXingView.decodeInfo(infoId);
               }
          }
     }

     public void transformCode(String userCode, String infoCode) {
          RetrofitManager.getInstance().transformCode(userCode, infoCode)

                  .subscribe(new Action1<CodeEntity>() {
                       @Override
                       public void call(CodeEntity codeEntity) {
                            mZiXingView.decodeCode(codeEntity);
                       }
                  }, new Action1<Throwable>() {
                       @Override
                       public void call(Throwable throwable) {
                            // The log falls back to toString when there is no message, but the
                            // view gets getMessage, which may be null.
                            LogUtil.d(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                            mZiXingView.showErrorMsg(throwable.getMessage());
                       }
                  });
     }
}
