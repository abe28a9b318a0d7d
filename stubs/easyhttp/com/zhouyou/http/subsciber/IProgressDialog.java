// Stand-in for EasyHttp's IProgressDialog (com.zhouyou.http): hands a request the dialog to show.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
