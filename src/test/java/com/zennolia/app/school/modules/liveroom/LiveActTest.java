package com.zennolia.app.school.modules.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveActTest {

    /** A link to a live room (an advert, a push or a page's button) goes through the router. */
    @Test
    public void aLiveRoomLinkOpensTheRoomWhichSaysItCannotPlayHere() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Router.imp(page, "xsapp://app?m=liveroom/enter&d={\"live_id\":\"8\"}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveAct.class.getName(), intent.getComponent().getClassName());

        LiveAct room = Robolectric.buildActivity(LiveAct.class, intent).setup().get();
        TextView shown = (TextView) ((android.view.ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().startsWith("直播间 8\n"));
    }
}
