/*
 * Drives two picker popups, a multi-select class list and a single-select competition list,
 * loading their contents from the server and relaying choices to a SendPickerManagerListener.
 * pickMyClass and pickJoinGameWithTaskId start a fetch. The success callback refills the cached
 * bean list, maps each bean to a pick item marked from the remembered choice, and either creates
 * and shows the popup or reloads the open one. As each popup's listener, the manager refetches on
 * search, records picks before notifying the owner, and drops a dismissed popup so the next fetch
 * opens a new one. setListener must be called before a pick or unpick arrives, because those
 * callbacks call listener directly.
 */
package com.zennolia.app.school.modules.poppicker;

import android.content.Context;

import com.zennolia.app.school.modules.poppicker.model.SendClassPickItem;
import com.zennolia.app.school.modules.poppicker.model.SendGamePickItem;
import com.zennolia.app.school.modules.poppicker.model.XSPopPickItem;
import com.zennolia.app.school.modules.school.entity.ClassInfoBean;
import com.zennolia.app.school.modules.xsactivity.entity.ActiveBean;
import com.zennolia.app.school.modules.xsactivity.entity.ActivityListResponse;
import com.zennolia.app.school.network.engine.XSNetworkEngine;
import com.zennolia.app.school.network.engine.XSNetworkEngineCallback;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.XSStringUtil;
import com.zennolia.app.school.util.bugly.XSLog;
import com.zhouyou.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class SendPickerManager implements SendPickerPop.SendPickerPopListener {

    private static final String TAG = "SendPickerManager";
    private Context context;
    /**
     * Null while no class popup is open; the fetch callback uses null to choose between creating a
     * popup and reloading the current one.
     */
    private SendPickerPop selectClassListPop = null;
    private SendPickerPop selectGameListPop = null;

    private XSNetworkEngine networkEngine;

    /**
     * Latest server results, cleared and refilled on every successful fetch.
     */
    private List<ClassInfoBean.DataBean> classDataList;
    private List<ActiveBean> activeBeanList;

    /**
     * Ids of the classes last confirmed; they survive searches and reopening, so matching results
     * come back pre-selected.
     */
    private List<String> selectClassIds = new ArrayList<>();
    /**
     * Kept from pickJoinGameWithTaskId so that keyword searches stay within the same task.
     */
    private String task_id;

    /**
     * The competition last picked; a search or an unpick clears it.
     */
    private ActiveBean selectedActiveBean;

    private SendPickerManagerListener listener;

    /**
     * Asks for the first page of up to 50 classes with a fixed type, adding the class_name filter
     * only for a non-empty keyword; on failure only a toast is shown and any open popup is left
     * unchanged.
     */
    private void fetchClassList(final String keyword) {
        XSLog.i(TAG, "fetchClassList keyword=" + keyword);
        HttpParams params = new HttpParams();
        params.put("page", "1");
        params.put("page_size", "50");
        if(!XSStringUtil.isNullOrEmpty(keyword)){
            params.put("class_name",keyword);
        }
        params.put("type", "2");
        networkEngine.post("school/class/signclasslistnew", params, false, ClassInfoBean.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object data) {
                ClassInfoBean bean = (ClassInfoBean) data;
                onFetchClassSuccess(bean);
            }

            @Override
            public void onFail(int code, String msg) {
                UiUtils.showToast(context, "获取班级数据失败");
            }
        });
    }

    private void onFetchClassSuccess(ClassInfoBean infoBean) {
        XSLog.i(TAG, "onFetchClassSuccess");
        // A null response or null data leaves the list empty, but the popup is still shown or
        // reloaded.
        classDataList.clear();
        if(infoBean != null && infoBean.getData() != null) {
            classDataList.addAll(infoBean.getData());
        }

        List<XSPopPickItem> list = new ArrayList<>();
        for (ClassInfoBean.DataBean bean : classDataList) {
            SendClassPickItem item = new SendClassPickItem();
            // The class id is turned into a string, so id 12 becomes "12" and is compared with the
            // string ids in selectClassIds.
            item.setID(bean.getClass_id() + "");
            item.setShowText(bean.getClass_name());
            item.setClassBean(bean);
            if(selectClassIds.contains(item.getID())){
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            list.add(item);
        }
        if(selectClassListPop == null){

            selectClassListPop = new SendPickerPop(context,SendPickerType.SendClassPicker);
            selectClassListPop.setDatalist(list);
            selectClassListPop.setTitle("选择班级");
            selectClassListPop.setSearchHint("搜索班级");
            selectClassListPop.setMust(false);
            selectClassListPop.setSingle(false);
            selectClassListPop.setSelectListener(this);
            selectClassListPop.showPop();
        } else {
            selectClassListPop.setDatalist(list);
            selectClassListPop.reload();
        }

    }

    /**
     * task_id and keyword are each sent only when non-empty, so a call with both empty posts no
     * parameters.
     */
    private void fetchGameList(String task_id, String keyword) {
        HttpParams params = new HttpParams();
        if(!XSStringUtil.isNullOrEmpty(task_id)) {
            params.put("task_id", task_id);
        }
        if(!XSStringUtil.isNullOrEmpty(keyword)){
            params.put("keyword",keyword);
        }
        networkEngine.post("fa/xsnactivity/join_activity_list", params, false, ActivityListResponse.class, new XSNetworkEngineCallback() {
            @Override
            public void onSuccess(Object data) {
                ActivityListResponse response = (ActivityListResponse) data;
                onFetchGameSuccess(response);
            }

            @Override
            public void onFail(int code, String msg) {
                UiUtils.showToast(context, "获取比赛数据失败");
            }
        });
    }

    private void onFetchGameSuccess(ActivityListResponse response) {
        activeBeanList.clear();
        if (response != null && response.getData() != null) {
            activeBeanList.addAll(response.getData());
        }

        List<XSPopPickItem> list = new ArrayList<>();
        for (ActiveBean bean : activeBeanList) {
            SendGamePickItem item = new SendGamePickItem();
            item.setID(bean.getActivity_id() + "");
            item.setShowText(bean.getName());
            item.setActiveBean(bean);
            // An item is marked selected only when its activity_id equals that of the remembered
            // pick; with nothing remembered, items keep their default selection state.
            if(selectedActiveBean != null){
                item.setSelected(selectedActiveBean.getActivity_id().equals(bean.getActivity_id()));
            }
            list.add(item);
        }

        if(selectGameListPop == null){
            selectGameListPop = new SendPickerPop(context,SendPickerType.SendGamePicker);
            selectGameListPop.setDatalist(list);
            selectGameListPop.setTitle("选择朗诵比赛");
            selectGameListPop.setSearchHint("搜索朗诵比赛");
            selectGameListPop.setMust(false);
            // Single selection here, unlike the class popup, matches onItemsPicked reading only
            // the first selected item.
            selectGameListPop.setSingle(true);
            selectGameListPop.setSelectListener(this);
            selectGameListPop.showPop();
        } else {
            selectGameListPop.setDatalist(list);
            selectGameListPop.reload();
        }


    }

    public SendPickerManager(Context context) {
        this.context = context;
        networkEngine = new XSNetworkEngine(context);
        // Both lists are created here because the success callbacks clear them before refilling.
        classDataList = new ArrayList<>();
        activeBeanList = new ArrayList<>();
    }

    public void pickMyClass() {
        XSLog.i(TAG, "pickMyClass");
        // An empty keyword requests the unfiltered class list.
        fetchClassList("");
    }

    public void pickJoinGameWithTaskId(String task_id) {
        XSLog.i(TAG, "pickJoinGameWithTaskId,task_id=" + task_id);
        this.task_id = task_id;
        fetchGameList(task_id, "");
    }

    @Override
    public void onItemsPicked(SendPickerPop picker, List<XSPopPickItem> selectedItems) {
        // The popup is identified by equality with the stored fields; after a popup has been
        // dismissed and nulled, its picks match neither branch.
        if(picker.equals(selectClassListPop)){
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (XSPopPickItem item : selectedItems) {
                ids.add(item.getID());
                names.add(item.getShowText());
            }
            // Names are joined in selection order, so "A" and "B" give "A,B"; an empty selection
            // gives an empty id list and "".
            String classNames = String.join(",",names);
            // The whole remembered selection is replaced, not merged, so classes left unpicked are
            // forgotten.
            selectClassIds.clear();
            selectClassIds.addAll(ids);
            listener.onClassPicked(ids, classNames);
        } else if(picker.equals(selectGameListPop)){
            // An empty game selection is ignored, keeping the previous pick and not notifying the
            // listener.
            if(selectedItems.size() == 0){
                return;
            }
            // The cast holds because onFetchGameSuccess fills the game popup only with
            // SendGamePickItem instances.
            SendGamePickItem item = (SendGamePickItem)selectedItems.get(0);
            selectedActiveBean = item.getActiveBean();
            listener.onGamePicked(item.getActiveBean());
        }
    }


    @Override
    public void onDismiss(SendPickerPop picker) {
        // Nulling the field makes the next fetch build a new popup instead of reloading the
        // dismissed one.
        if(picker.equals(selectClassListPop)){
            selectClassListPop = null;
        } else if(picker.equals(selectGameListPop)){
            selectGameListPop = null;
        }
    }

    @Override
    public void onSearch(SendPickerPop picker, String keyword) {
        XSLog.i(TAG,"onSearch keyword ="+keyword);
        if(picker.equals(selectClassListPop)){
            fetchClassList(keyword);
        } else if(picker.equals(selectGameListPop)){
            // The picked competition is forgotten before refetching, so the new items skip the
            // selection comparison; the listener is not told of this.
            selectedActiveBean = null;
            fetchGameList(task_id,keyword);
        }
    }


    @Override
    public void onItemUnPicked(SendPickerPop picker, XSPopPickItem item) {
        // Only game unpicks are handled; class selection changes only through onItemsPicked.
        if(picker.equals(selectGameListPop)){
            SendGamePickItem gameItem = (SendGamePickItem) item;
            selectedActiveBean = null;
            listener.onDeleteGame(gameItem.getActiveBean());
        }
    }

    public SendPickerManagerListener getListener() {
        return listener;
    }

    public void setListener(SendPickerManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the owner: one for a chosen competition, one for the class ids with their
     * comma-joined names, and one for a competition that was unpicked.
     */
    public interface SendPickerManagerListener {
        void onGamePicked(ActiveBean bean);
        void onClassPicked(List<String> classIds, String classNames);
        void onDeleteGame(ActiveBean bean);
    }

}
