/*
 * Lets the user pick a flower type and a count and send them to a work, either with one of five
 * preset counts in a bottom popup or with a typed number in a second dialog. The constructor
 * builds both dialogs once, and they are reused each time. flowerType and count are shared state:
 * the click listener sets them and sendflower reads them. The from string picks the request route:
 * "读后感" and "专辑" go through ZSAPI with a completion callback, and any other value goes through
 * RetrofitManager. When a send completes, the optional FlowerCallBack receives the type and count
 * and both dialogs close.
 */
package com.zennolia.app.school.modules.listen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.codingending.popuplayout.PopupLayout;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.base.callback.ApiCallBack;
import com.zennolia.app.school.base.callback.FlowerCallBack;
import com.zennolia.app.school.components.newjson.FlowerBean;
import com.zennolia.app.school.entity21.UserInfo;
import com.zennolia.app.school.network.RetrofitManager;
import com.zennolia.app.school.network.ZSAPI;
import com.zennolia.app.school.util.DialogStyle;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 送花
 */
public class SendFlowerPop {

    private TextView summit;
    private TextView big_flower;
    private TextView small_flower;
    private TextView sum_1;
    private TextView sum_2;
    private TextView sum_3;
    private TextView sum_4;
    private TextView sum_5;
    /**
     * Defaults only; each showFlowerPop call resets count to 1 and sets the type from its
     * argument.
     */
    private String flowerType = "small_flower";
    private int count = 1;
    private TextView ry_tv;
    /**
     * Last text typed in the custom count dialog.
     */
    private String edit;
    private Context context;
    private String workid;
    private DialogStyle dialog;
    private TextView pop_flower_xb;
    private TextView pop_flower_big_flower;
    /**
     * Route selector compared in sendflower: "读后感", "专辑" or any other value.
     */
    private String from;
    private ZSAPI zsapi;
    private DialogStyle rydilog;
    private FlowerCallBack callBack;

    /**
     * Both dialogs and the ZSAPI helper are created here once and reused on every show.
     */
    public SendFlowerPop(Context context, String work_id, String from) {
        this.context = context;
        this.workid = work_id;
        this.from = from;
        dialog = new DialogStyle(context);
        rydilog = new DialogStyle(context);
        zsapi = new ZSAPI(context);
    }

    public void setCallBack(FlowerCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * def 0 preselects the big flower and any other value the small flower; count goes back to 1
     * and the first count button is highlighted to match it.
     */
    public void showFlowerPop(int def) {
        count = 1;
        // A new view is inflated on every show, so the widget fields always point at the popup
        // currently on screen.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_flower, null);
        big_flower = (TextView) view.findViewById(R.id.pop_flower_big);
        small_flower = (TextView) view.findViewById(R.id.pop_flower_small);
        pop_flower_xb = (TextView) view.findViewById(R.id.pop_flower_xb);
        pop_flower_big_flower = (TextView) view.findViewById(R.id.pop_flower_big_flower);
        sum_1 = (TextView) view.findViewById(R.id.pop_flower_1);
        sum_2 = (TextView) view.findViewById(R.id.pop_flower_2);
        sum_3 = (TextView) view.findViewById(R.id.pop_flower_3);
        sum_4 = (TextView) view.findViewById(R.id.pop_flower_4);
        sum_5 = (TextView) view.findViewById(R.id.pop_flower_5);
        ry_tv = (TextView) view.findViewById(R.id.pop_flower_ry);
        summit = (TextView) view.findViewById(R.id.pop_flower_summit);

        big_flower.setOnClickListener(flowerClick);
        small_flower.setOnClickListener(flowerClick);
        sum_1.setOnClickListener(flowerClick);
        sum_2.setOnClickListener(flowerClick);
        sum_3.setOnClickListener(flowerClick);
        sum_4.setOnClickListener(flowerClick);
        sum_5.setOnClickListener(flowerClick);
        sum_1.setSelected(true);
        if (def == 0) {
            big_flower.setSelected(true);
            flowerType = "big_flower";
        } else {
            small_flower.setSelected(true);
            flowerType = "small_flower";
        }
        // The two labels show the stock counts held in UserInfo's static fields at the moment of
        // opening.
        pop_flower_xb.setText(UserInfo.big_flower);
        pop_flower_big_flower.setText(UserInfo.small_flower);

        summit.setOnClickListener(flowerClick);
        ry_tv.setOnClickListener(flowerClick);

        dialog.setView(view).setPosition(PopupLayout.POSITION_BOTTOM).show();
        // zsapi.index runs each time the popup opens, as it also does after a Retrofit send
        // succeeds.
        zsapi.index();

    }

    /**
     * Opens with the small flower preselected.
     */
    public void showFlowerPop() {
        showFlowerPop(1);
    }

    /**
     * One listener serves the two type buttons, the five count buttons, the custom count link, the
     * submit button and the back icon of the custom dialog.
     */
    private View.OnClickListener flowerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped view's selection flips first; the type cases then set both type buttons
            // explicitly, while for the count buttons the flipped state is what stays on the
            // tapped one.
            view.setSelected(!view.isSelected());
            switch (view.getId()) {
                case R.id.pop_flower_small:
                    flowerType = "small_flower";
                    big_flower.setSelected(false);
                    small_flower.setSelected(true);
                    break;
                case R.id.pop_flower_big:
                    flowerType = "big_flower";
                    small_flower.setSelected(false);
                    big_flower.setSelected(true);
                    break;

                // Each count case stores its number and clears the other four buttons; for
                // example, tapping 3 gives count 3 with only the third button lit.
                case R.id.pop_flower_1:
                    count = 1;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;

                case R.id.pop_flower_2:
                    count = 2;
                    sum_1.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;

                case R.id.pop_flower_3:
                    count = 3;
                    sum_2.setSelected(false);
                    sum_1.setSelected(false);
                    sum_4.setSelected(false);
                    sum_5.setSelected(false);
                    break;

                case R.id.pop_flower_4:
                    count = 4;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_1.setSelected(false);
                    sum_5.setSelected(false);
                    break;

                case R.id.pop_flower_5:
                    count = 5;
                    sum_2.setSelected(false);
                    sum_3.setSelected(false);
                    sum_4.setSelected(false);
                    sum_1.setSelected(false);
                    break;

                // Opens the custom count dialog and closes the preset popup; flowerType carries
                // over, so the custom dialog shows the stock of the chosen type.
                case R.id.pop_flower_ry:
                    setRy_tv();
                    dialog.dismiss();
                    break;

                case R.id.pop_flower_summit:
                    // Sends the current type and count; the popup stays open until a send
                    // succeeds.
                    sendflower(workid, flowerType, count);

                    break;

                // R.id.back is the close icon in the custom count dialog, which uses this same
                // listener.
                case R.id.back:
                    rydilog.dismiss();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Rejects an empty type or a zero count; the preset buttons only give 1 to 5, so zero comes
     * only from typed input, for example "0", which parses to 0 and shows the toast.
     */
    private void sendflower(final String workid, final String type, final int count) {
        if ("".equals(type) || count == 0) {
            Utils.showToast("请选择花类型和花数量");
        } else {

            // The read-think route calls sendflowerReadThink and then registers the ApiCallBack
            // whose back method reports the type and count and closes both dialogs; this route
            // posts no FlowerBean event.
            if (from.equals("读后感")) {
                zsapi.sendflowerReadThink(workid, type, String.valueOf(count));
                zsapi.setBack(new ApiCallBack() {
                    @Override
                    public void back() {
                        if (callBack != null) {
                            callBack.call(type, count);
                        }
                        dialog.dismiss();
                        rydilog.dismiss();
                    }
                });
            } else if (from.equals("专辑")) {
                // The album route also posts a FlowerBean on the default EventBus, so its
                // subscribers receive the type and count.
                zsapi.sendflower(workid, type, String.valueOf(count));
                zsapi.setBack(new ApiCallBack() {
                    @Override
                    public void back() {
                        if (callBack != null) {
                            callBack.call(type, count);
                        }
                        EventBus.getDefault().post(new FlowerBean(type, count));
                        dialog.dismiss();
                        rydilog.dismiss();
                    }
                });

            } else {
                // Any other from value goes straight to RetrofitManager with member id and token,
                // behind a progress dialog that both outcomes stop.
                SchoolUtils.showProgressDialog(context);
                RetrofitManager.getInstance().sendflower(CDApplication.getIntance().getUserInfo().getMemberId() + "",
                        CDApplication.getIntance().getUserInfo().getToken(), workid, type, count).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (callBack != null) {
                            callBack.call(type, count);
                        }
                        EventBus.getDefault().post(new FlowerBean(type, count));
                        // After success zsapi.index runs again, both dialogs close and the
                        // server's reply is shown.
                        zsapi.index();
                        dialog.dismiss();
                        rydilog.dismiss();
                        SchoolUtils.stopProgressDialog();
                        Utils.showToast(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure both dialogs stay open, so the user can send again.
                        Utils.showToast(throwable.getMessage());
                        SchoolUtils.stopProgressDialog();
                    }
                });
            }
        }

    }

    /**
     * Builds the custom count dialog, which shows the stock of the current flowerType; its button
     * checks the typed text and then calls sendflower with the parsed number.
     */
    private void setRy_tv() {

        View view = LayoutInflater.from(context).inflate(R.layout.ry_layout, null);
        ImageView view1 = (ImageView) view.findViewById(R.id.back);
        final EditText editText = (EditText) view.findViewById(R.id.edit);
        TextView view2 = (TextView) view.findViewById(R.id.num);
        if (flowerType.equals("big_flower")) {
            view2.setText(UserInfo.big_flower);
        } else {
            view2.setText(UserInfo.small_flower);
        }

        Button button = (Button) view.findViewById(R.id.btn);
        view1.setOnClickListener(flowerClick);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is kept in the edit field and parsed again at each check below.
                edit = editText.getText().toString();
                if (edit.isEmpty()) {
                    Utils.showToast("请输入送花数量");
                } else if (edit.length() > 5) {
                    // More than five characters is refused here, so the parsing below only ever
                    // sees at most five characters.
                    SchoolUtils.Toast(context, "请输入正确的花数");

                } else if (big_flower.isSelected()) {
                    // The entered count must not exceed the stock. With a stock of 10, "10"
                    // is sent and "11" is rejected.
                    if (Integer.parseInt(UserInfo.big_flower) >= Integer.parseInt(edit)) {
                        sendflower(workid, flowerType, Integer.parseInt(edit));

                    } else {
                        SchoolUtils.Toast(context, "请输入正确的花数");
                    }

                } else {
                    // The small flower branch compares the typed number with UserInfo.small_flower
                    // in the same way.
                    if (Integer.parseInt(UserInfo.small_flower) >= Integer.parseInt(edit)) {

                        sendflower(workid, flowerType, Integer.parseInt(edit));
                    } else {
                        SchoolUtils.Toast(context, "请输入正确的花数");
                    }
                }
            }
        });
        // Shown 300 wide with rounded corners; its back icon closes it through flowerClick.
        rydilog.setView(view).setWidth(300).setUseRadius(true).show();

    }

}
