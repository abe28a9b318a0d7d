/*
 * Shows a bottom popup with two linked wheels filled from a two-level XML asset, and passes the
 * chosen pair of names to the hosting activity. The constructor parses the asset into an array of
 * first-level names and a map from each first-level name to its second-level names, then fills the
 * wheels. Scrolling the first wheel swaps the second wheel's items, and each wheel change keeps
 * mCurrentProviceName and mCurrentCityName up to date. The confirm button sends the two names,
 * joined, to one of five known activity types. The host window's alpha is lowered when the popup
 * is built and set back to 1 when it is dismissed.
 */
package com.zennolia.app.school.modules.homework.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.components.timepicker.adapters.ArrayWheelAdapter;
import com.zennolia.app.school.components.timepicker.view.OnWheelChangedListener;
import com.zennolia.app.school.components.timepicker.view.WheelView;
import com.zennolia.app.school.modules.homework.HomeWorkReleaseAty;
import com.zennolia.app.school.modules.member.ModifyUserInfoActivity;
import com.zennolia.app.school.modules.record.FaBuAct;
import com.zennolia.app.school.modules.school.EditSchoolActivity;
import com.zennolia.app.school.modules.school.FoundSchoolActivity;
import com.zennolia.app.school.third.com_mrwujay_cascade.model.CityModel;
import com.zennolia.app.school.third.com_mrwujay_cascade.model.DistrictModel;
import com.zennolia.app.school.third.com_mrwujay_cascade.model.ProvinceModel;
import com.zennolia.app.school.third.com_mrwujay_cascade.service.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * poup菜单布局
 *
 */
public class SelectTwoListPop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener {


    private TextView mCancelTv;
    private TextView mConfirmTv;

    private Activity context;
    private View mMenuView;


    /**
     * Names under the two wheels' current items. They start as the first entries of the asset and
     * change whenever a wheel moves.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    /**
     * 获取所有的省数据
     */

    protected String[] mProvinceDatas;

    /**
     * key - 省 value - 市s
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    private WheelView mViewProvince;
    private WheelView mViewCity;

    public SelectTwoListPop(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        // Parsing must come first, because setUpData reads mProvinceDatas and mCitisDatasMap to
        // fill the wheels.
        initProvinceDatas();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_select_city, null);
        mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
        //隐藏掉 区域的选择
        WheelView mViewDistrict = (WheelView) mMenuView.findViewById(R.id.id_district);
        mViewDistrict.setVisibility(View.GONE);

        mViewCity = (WheelView) mMenuView.findViewById(R.id.id_city);
        mCancelTv = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) mMenuView.findViewById(R.id.tv_confirm);

        TextView titleTv=(TextView) mMenuView.findViewById(R.id.tv_title);
        titleTv.setText("提醒打卡");


        setUpListener();
        // Must follow the view lookups above, since it fills mViewProvince and mViewCity.
        setUpData();

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.SelectAreaDialogStyle);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //背景变暗
        backgroundAlpha(context, (float) 0.4);

        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch is compared with the top of the inner panel: lifting a finger above that
                // top closes the popup. Returning true consumes every touch that reaches the root
                // view.
                View inView = mMenuView.findViewById(R.id.poput_layout);
                int top = inView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // Sets the host window's alpha back to 1, after it was set to 0.4 when the popup
                // was built.
                backgroundAlpha(context, (float) 1);
            }
        });

    }

    //读取 time_hour_minute_data.xml 数据
    protected void initProvinceDatas() {
        // Reads the asset with a SAX parser and copies names out of the parsed models. Any failure
        // is caught and printed, leaving the fields filled only as far as the loop got.
        AssetManager asset = context.getAssets();
        try {
            InputStream input = asset.open("time_hour_minute_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();

            // 初始化默认选中的省、市
            if (provinceList!= null && !provinceList.isEmpty()) {
                // Defaults to the first entry at each level, so confirming without scrolling
                // reports those two names.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList!= null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                }
            }
            // Only names are kept: mProvinceDatas gets each first-level name in document order,
            // and the map gets that name's second-level names.
            mProvinceDatas = new String[provinceList.size()];
            for (int i=0; i< provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j=0; j< cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k=0; k<districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Works on the host activity's window, not on the popup. It sets that window's alpha and
        // adds FLAG_DIM_BEHIND to it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    // 添加change事件
    private void setUpListener() {

        // Both wheels report to onChanged, and both text buttons report to onClick, which tells
        // them apart by view id.
        mViewProvince.addChangingListener(this);

        mViewCity.addChangingListener(this);

        mConfirmTv.setOnClickListener(this);

        mCancelTv.setOnClickListener(this);

    }

    /**
     * Order matters here: updateCities sets mCurrentProviceName and the second wheel's items
     * before updateAreas looks that name up in the map.
     */
    private void setUpData() {
        // 显示省的数据
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));

        // 设置可见项数量

        mViewProvince.setVisibleItems(8);
        // Each wheel shows eight rows.
        mViewCity.setVisibleItems(8);


        //显示市的数据
        updateCities();

        updateAreas();
    }

    // 根据当前选中的市，更新市的名称
    private void updateAreas() {

        // 得到当前选中市

        int pCurrent = mViewCity.getCurrentItem();

        // 得到当前市的名称

        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
    }

    // 根据当前的省，更新市的数据

    private void updateCities() {

        // 得到当前选中省

        int pCurrent = mViewProvince.getCurrentItem();

        // 得到当前省的名称

        mCurrentProviceName = mProvinceDatas[pCurrent];

        // 更新市的数据

        String[] cities = mCitisDatasMap.get(mCurrentProviceName);

        // A first-level name with no map entry gets one blank row, so the second wheel is never
        // given a null array.
        if (cities == null) {

            cities = new String[] { "" };

        }

        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));

    }




    /**

     * 当滚轮变动时触发此方法更新数据

     *

     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changing the first wheel swaps the second wheel's adapter, resets it to its first item
        // and refreshes mCurrentCityName. Changing the second only refreshes mCurrentCityName.
        if (wheel == mViewProvince) {

            updateCities();
            // Resetting to the first item keeps the index inside the new list. If the second wheel
            // sat at index 5 and the new first-level entry has three names, index 5 would be past
            // the end when updateAreas reads it.
            mViewCity.setCurrentItem(0);
            updateAreas();

        } else if (wheel == mViewCity) {

            updateAreas();

        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the popup. Confirm hands the current names to the host, which also
        // closes it.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            showSelectedResult();
            Log.i("showSelectedResult",mCurrentProviceName+mCurrentCityName);
        }
    }

    /**
     * 显示选择的结果
     *
     */
    private void showSelectedResult() {
        // Joins the two names with no separator; for example, "A" and "B" give "AB". The host
        // receives the result through setArea, or through setRemind for HomeWorkReleaseAty. Any
        // other host receives nothing, but the popup still closes.
        String Area=new StringBuilder().append(mCurrentProviceName).append(mCurrentCityName).toString();
        if(context instanceof ModifyUserInfoActivity){
            ((ModifyUserInfoActivity) context).setArea(Area);
        }
        else if(context instanceof FaBuAct){
            ((FaBuAct) context).setArea(Area);
        }
        else if (context instanceof FoundSchoolActivity) {
            ((FoundSchoolActivity) context).setArea(Area);
        }else if (context instanceof EditSchoolActivity) {
            ((EditSchoolActivity) context).setArea(Area);
        }else if (context instanceof HomeWorkReleaseAty) {
            ((HomeWorkReleaseAty) context).setRemind(Area);
        }
        dismiss();

    }

    private void setUpViews() {
    }

}
