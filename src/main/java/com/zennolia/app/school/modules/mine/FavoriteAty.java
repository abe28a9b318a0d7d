/*
 * Shows a member's favourites in two tabs, one FavoriteFg for works and one for albums, each built
 * from the visited member id and the from string passed in the intent. A CommonTabLayout and a
 * ViewPager are kept in step both ways: selecting a tab moves the pager, and swiping the pager
 * selects the tab. iniView reads the extras before iniData builds the fragments, since the
 * fragments are created from member_id and from.
 */
package com.zennolia.app.school.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.NewBaseActivity;
import com.zennolia.app.school.components.newjson.TabEntiy;
import com.zennolia.app.school.modules.bookshare.view.FavoriteFg;
import com.zennolia.app.school.modules.mine.adapter.FgAdp;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_msg_aty)
public class FavoriteAty extends NewBaseActivity {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    private String from;
    private String member_id;

    /**
     * The member id travels under the key visit_member_id and is read back into member_id.
     */
    public static void actionAty(Context context, String visit_member_id, String from) {
        Intent intent = new Intent(context, FavoriteAty.class);
        intent.putExtra("visit_member_id", visit_member_id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void iniView() {
        super.iniView();
        setTransparent();
        member_id = getIntent().getStringExtra("visit_member_id");
        from = getIntent().getStringExtra("from");
        title.setText(from);
        iniData();
    }

    private void iniData() {
        // Fragment order must match mTitle: index 0 is works and index 1 is album, and the same
        // index is used for tabs and pages.
        mFragments.add(FavoriteFg.favoriteFg(member_id, "works", from));
        mFragments.add(FavoriteFg.favoriteFg(member_id, "album", from));
        // The loop runs over mTitle but also indexes mImg, so both arrays need the same length;
        // the icons are then hidden by setIconVisible(false).
        for (int i = 0; i < mTitle.length; i++) {
            mTabEntities.add(new TabEntiy(mTitle[i], mImg[i], mImg[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setIconVisible(false);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // FgAdp receives the fragment list and the titles, so position i in the pager matches tab
        // i.
        viewPager.setAdapter(new FgAdp(getSupportFragmentManager(), mFragments, mTitle));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                tabLayout.setCurrentTab(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        SchoolUtils.Log(tabLayout.getCurrentTab() + "=" + viewPager.getCurrentItem());
    }

    @ViewInject(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab labels, in the same order as the fragments added in iniData.
     */
    private String[] mTitle = {"作品", "专辑"};
    private int[] mImg = {R.drawable.interact_message_icon, R.drawable.message_system_icon};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * xUtils binds this handler to clicks on the back view through the annotation, so no listener
     * is set in code.
     */
    @Event(R.id.back)
    private void onClick(View view) {
        this.finish();
    }

}
