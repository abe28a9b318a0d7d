/*
 * Shows a full-width grid of share targets, each an icon with a label, above a dismiss button,
 * sliding in at the bottom of the screen. Each constructor first fills mShareItemList, either from
 * one of three fixed name/icon array pairs chosen by an int style or from a comma-separated list
 * of target keys. It then calls init, which inflates the content and binds that list to the grid
 * through a SimpleAdapter. onCreate later sets only window gravity, animation and width. Callers
 * react to taps by passing a listener to setGridViewOnItemClickListener after construction.
 */
package com.zennolia.app.school.modules.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends Dialog {
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_OTHER = 4;

    /**
     * These two keys name the entries of every item map and are also the adapter's "from" columns
     * in init, so both places must use the same strings. SHAREITEM_TEXT is public, so outside code
     * can read a tapped item's label from its map.
     */
    public static final String SHAREITEM_TEXT = "shareitem_text";// 分享list数据显示的文本
    private static final String SHAREITEM_ICON = "shareitem_icon";// 分享list数据显示的icon

    private List<HashMap<String, Object>> mShareItemList;// icon和text集成
    private GridView mGridView;


    /**
     * Each name array is read index by index together with its icon array, so the pairs must keep
     * the same length and order. Styles one and two have nine entries and differ only at index 3
     * (空间 with the qzone icon, or 复制链接 with the copy-link icon); style three has eight and lacks
     * 小程序.
     */
    String[] nameStyleOne = new String[]{"微信", "朋友圈", "QQ", "空间", "示例校园", "微博","小程序","钉钉","企业微信"};//one
    String[] nameStyleTwo = new String[]{"微信", "朋友圈", "QQ", "复制链接", "示例校园", "微博","小程序","钉钉","企业微信"};//two
    String[] nameStyleThree = new String[]{"微信", "朋友圈", "QQ", "复制链接", "示例校园", "微博","钉钉","企业微信"};//three
    private int imageStyleOne[] = new int[]{
            R.drawable.share_wechat,
            R.drawable.share_wechatmoment,
            R.drawable.share_qq,
            R.drawable.share_qzone,
            R.drawable.xs_school_2,
            R.drawable.share_weibo,
            R.drawable.applet,
            R.drawable.share_dd,
            R.drawable.share_work_wechat};

    private int imageStyleTwo[] = new int[]{
            R.drawable.share_wechat,
            R.drawable.share_wechatmoment,
            R.drawable.share_qq,
            R.drawable.share_copyurl,
            R.drawable.xs_school_2,
            R.drawable.share_weibo,
            R.drawable.applet,
            R.drawable.share_dd,
            R.drawable.share_work_wechat};

    private int imageStyleThree[] = new int[]{
            R.drawable.share_wechat,
            R.drawable.share_wechatmoment,
            R.drawable.share_qq,
            R.drawable.share_copyurl,
            R.drawable.xs_school_2,
            R.drawable.share_weibo,
            R.drawable.share_dd,
            R.drawable.share_work_wechat};

    /**
     * 创建 messageDialog,
     *
     * @param context 上下文
     * @param style   传入的风格参数
     */
    public ShareDialog(Context context, int theme, int style) {
        super(context, theme);
        // STYLE_OTHER builds the same list as STYLE_THREE; any value not matched here fills no
        // list before init runs.
        switch (style) {
            case STYLE_ONE:
                initShareItemDataOne();// 初始化数据
                break;
            case STYLE_TWO:
                initShareItemDataTwo();// 初始化数据
                break;
            case STYLE_THREE:
                initShareItemDataThree();// 初始化数据
                break;
            case STYLE_OTHER:
                initShareItemDataThree();// 初始化数据
                break;
            default:
                break;
        }
        init(context);
    }

    /**
     * 创建 messageDialog,
     *
     * @param context 上下文
     * @param style   传入的几个样式重新分配
     */
    public ShareDialog(Context context, int theme, String style) {
        // Builds one item per key returned by SchoolUtils.split, keeping their order. For example,
        // keys WechatSession and QQ give 微信 with the WeChat icon, then QQ with the QQ icon. Any
        // exception in this block is caught and ignored, and init is skipped if it comes first.
        super(context, theme);
        try {
            mShareItemList=new ArrayList<>();
            String[]arr=SchoolUtils.split(style, ",");
            // A null or empty split result leaves the list empty, so init still runs and the
            // dialog shows only the dismiss button.
            if (arr!=null && arr.length>0){
                for (int i = 0; i < arr.length; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(SHAREITEM_ICON, getImageByName(arr[i]));
                    map.put(SHAREITEM_TEXT,getShowNameByName(arr[i]));
                    mShareItemList.add(map);
                }
            }
            init(context);
        }catch (Exception e){

        }

    }

    /**
     * Names not listed here give icon 0, and getShowNameByName gives empty text for them, yet the
     * item is still added.
     */
    private int getImageByName(String name){
        int img=0;
        // A switch on a String throws NullPointerException for a null name; in the String
        // constructor that is caught by its catch block.
        switch (name){
            case "SinaWeibo":
                img=R.drawable.share_weibo;
                break;
            case "WechatTimeLine":
                img=R.drawable.share_wechatmoment;
                break;
            case "WechatSession":
                img=R.drawable.share_wechat;
                break;
            case "QQ":
                img=R.drawable.share_qq;
                break;
            case "QQZone":
                img=R.drawable.share_qzone;
                break;
            case "DingTalk":
                img=R.drawable.share_dd;
                break;
            case "Wework":
                img=R.drawable.share_work_wechat;
                break;
            case "CopyLink":
                img=R.drawable.share_copyurl;
                break;
        }
        return img;
    }

    /**
     * Matches the same eight keys as getImageByName, so the two switches must be changed together
     * or an item gets an icon without its label.
     */
    private String getShowNameByName(String name){
        String img="";
        switch (name){
            case "SinaWeibo":
                img="微博";
                break;
            case "WechatTimeLine":
                img="朋友圈";
                break;
            case "WechatSession":
                img="微信";
                break;
            case "QQ":
                img="QQ";
                break;
            case "QQZone":
                img="空间";
                break;
            case "DingTalk":
                img="钉钉";
                break;
            case "Wework":
                img="企业微信";
                break;
            case "CopyLink":
                img="复制链接";
                break;
        }
        return img;
    }

    /**
     * Uses the transparent dialog theme and STYLE_ONE, giving the nine-item list.
     */
    public ShareDialog(Context context) {
        this(context, R.style.dialog_transparent, STYLE_ONE);
    }

    /**
     * Each initShareItemData method replaces mShareItemList with a new list holding one map per
     * index i: name i under SHAREITEM_TEXT and icon i under SHAREITEM_ICON.
     */
    private void initShareItemDataTwo() {
        mShareItemList = new ArrayList<>();
        for (int i = 0; i < nameStyleTwo.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(SHAREITEM_ICON, imageStyleTwo[i]);
            map.put(SHAREITEM_TEXT, nameStyleTwo[i]);
            mShareItemList.add(map);
        }
    }

    private void initShareItemDataThree() {
        mShareItemList = new ArrayList<>();
        for (int i = 0; i < nameStyleThree.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(SHAREITEM_ICON, imageStyleThree[i]);
            map.put(SHAREITEM_TEXT, nameStyleThree[i]);
            mShareItemList.add(map);
        }
    }

    private void initShareItemDataOne() {
        mShareItemList = new ArrayList<>();
        for (int i = 0; i < nameStyleOne.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(SHAREITEM_ICON, imageStyleOne[i]);
            map.put(SHAREITEM_TEXT, nameStyleOne[i]);
            mShareItemList.add(map);
        }
    }

    /**
     * Builds the content and grid inside a try block; an exception at any step is ignored, so the
     * steps after it (adapter, dismiss button, setContentView) do not happen.
     */
    private void init(Context context) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_share_content, null);
            // The inflated view is attached here and again by setContentView at the end of this
            // method; the latter replaces the dialog content with that same view.
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The two arrays are matched by position, so SHAREITEM_ICON fills
            // item_dialog_share_icon and SHAREITEM_TEXT fills item_dialog_share_text. If the icon
            // view is an ImageView, SimpleAdapter sets an int value as an image resource, so an
            // icon of 0 shows no image.
            SimpleAdapter shareItemAdapter = new SimpleAdapter(context, mShareItemList, R.layout.item_dialog_share, new String[]{SHAREITEM_ICON, SHAREITEM_TEXT}, new int[]{R.id.item_dialog_share_icon, R.id.item_dialog_share_text});
            mGridView = (GridView) view.findViewById(R.id.gv_share);
            mGridView.setAdapter(shareItemAdapter);

            // The dismiss button only closes the dialog; it does not reach the grid's item
            // listener.
            view.findViewById(R.id.btn_dimiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            this.setContentView(view);
        } catch (Exception e) {

        }

    }

    /**
     * Needs mGridView, which init assigns; if init stopped before assigning it, this call throws
     * NullPointerException.
     */
    public void setGridViewOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created for showing, after a constructor has already set
        // the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_animation);

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // Uses the full display width in pixels, for example 1080 on a screen 1080 pixels wide.
        p.width = d.getWidth(); // 宽度设置为屏幕
        getWindow().setAttributes(p);
    }
}
