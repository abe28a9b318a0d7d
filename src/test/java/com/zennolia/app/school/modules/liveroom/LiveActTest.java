package com.zennolia.app.school.modules.liveroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolia.app.school.SchoolTestKit;
import com.zennolia.app.school.main.NewMainActivity;

import org.junit.Test;

/** A live room the staff put on the home tab (their store.json): its row opens the room through the router. */
@SchoolTestKit.StoreJson("{\"home\":{\"lives\":[{\"id\":8,\"title\":\"春天的朗读会\",\"introduce\":\"周五晚七点\"}]}}")
public class LiveActTest extends SchoolTestKit {
    @Test
    public void aLiveRoomLinkOpensTheRoomWhichSaysItCannotPlayHere() throws Exception {
        signUp();
        NewMainActivity main = mainScreen();
        Intent next = tap(main, "春天的朗读会");
        assertEquals(LiveAct.class.getName(), next.getComponent().getClassName());

        LiveAct room = start(LiveAct.class, next);
        TextView shown = (TextView) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("直播间 8\n暂不支持在应用内观看直播", shown.getText().toString());
    }
}
