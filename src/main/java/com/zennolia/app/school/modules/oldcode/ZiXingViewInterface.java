/*
 * Callbacks ZiXingPresenter makes to the scan screen: a decoded member code or info id, the
 * server's CodeEntity, or an error message.
 */
package com.zennolia.app.school.modules.oldcode;

import com.zennolia.app.school.base.BaseView;
import com.zennolia.app.school.entity.response.home.CodeEntity;

public interface ZiXingViewInterface extends BaseView {
     void decodeCode(CodeEntity codeEntity);

     void decodeMember(String userCode);

     void decodeInfo(String infoId);

     void showErrorMsg(String message);
}
