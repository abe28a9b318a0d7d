/*
 * Full-screen activity with a transparent bar, reachable through ARouter under LISTEN_FRAGMENT,
 * that shows the act_listen_fg layout; backs closes it with the base class's finishing animation.
 */
package com.zennolia.app.school.modules.listen;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennolia.app.school.base.ARouterConstance;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@Route(path = ARouterConstance.LISTEN_FRAGMENT)
@ContentView(R.layout.act_listen_fg)
public class ListenFgAct extends NewBaseActivity {

    @ViewInject(R.id.layout_top)
    public RelativeLayout layout_top;

    @Override
    protected void iniView() {
        super.iniView();
        setFullScreen(true);
        setTransparent();
        // The content is laid out under the status bar, so the top layout is padded by the status
        // bar's height to keep its contents below it.
        layout_top.setPadding(0, SchoolUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public boolean getNotImmersionBar() {
        return true;
    }

    public void backs(View v) {
        animFinish();
    }
}
