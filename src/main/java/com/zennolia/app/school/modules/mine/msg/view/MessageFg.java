/*
 * Shows a paged list of app messages for one type, each page fetched by getappmessage and merged
 * into the shared list that backs the adapter. Pull-to-refresh sets page back to 1 and replaces
 * the list, load-more advances page and appends, and a failed load-more rolls the page back.
 * Tapping a row opens a screen chosen by its message type. Open join or bind requests get accept
 * and reject buttons, which send the answer through ShowPop via msmReply together with the shared
 * progress dialog.
 */
package com.zennolia.app.school.modules.mine.msg.view;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.android.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.CDApplication;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.base.BaseRecyclerAdapter;
import com.zennolia.app.school.base.BaseRecyclerHolder;
import com.zennolia.app.school.base.NewBaseFragment;
import com.zennolia.app.school.components.WrapContentLinearLayoutManager;
import com.zennolia.app.school.modules.listen.WorkDetailAct;
import com.zennolia.app.school.modules.member.UserDetailActivity;
import com.zennolia.app.school.modules.mine.msg.entity.AppMessageBean;
import com.zennolia.app.school.modules.school.view.ShowPop;
import com.zennolia.app.school.modules.webview.AdvertWebAct;
import com.zennolia.app.school.modules.webview.TextPreviewActivity;
import com.zennolia.app.school.network.RetrofitManager;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * content： 消息中心的fragment公共页面
 */
@ContentView(R.layout.message_fg)
public class MessageFg extends NewBaseFragment {
    @ViewInject(R.id.SRL)
    SmartRefreshLayout SRL;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * page is 1-based and shared by refresh, load-more and both response callbacks; page_size of
     * 10 goes out with every request.
     */
    private int page = 1, page_size = 10;
    /**
     * Set only by the messageFg factory and passed unchanged as the third argument of every list
     * request.
     */
    private String type;
    private BaseRecyclerAdapter<AppMessageBean> adapter;
    /**
     * The same instance is handed to the adapter, so clearing or adding to it and then calling
     * notifyDataSetChanged is how the rows update; click handlers index into it by adapter
     * position.
     */
    private List<AppMessageBean> list = new ArrayList<>();
    public IProgressDialog dialog;
    private ShowPop mShowPop;

    /**
     * Builds the fragment and sets type, the only place where type is assigned.
     */
    public static MessageFg messageFg(String type) {
        MessageFg m = new MessageFg();
        m.type = type;
        return m;
    }

    @Override
    protected void initView() {
        // Requests the first page at start-up, since page begins at 1.
        getappmessage();
        SchoolUtils.Log("消息中心的");
        //细圈弹框
        dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return SchoolUtils.showProgressDialog(getContext(), "", false, false);
            }
        };
        mShowPop = new ShowPop(getContext());
        adapter = new BaseRecyclerAdapter<AppMessageBean>(getActivity(), list, R.layout.system_msg) {
            @Override
            public void convert(BaseRecyclerHolder holder, AppMessageBean item, int position) {
                holder.setText(R.id.title, item.getFrom_name());
                holder.setText(R.id.msg, item.getMessage_content().getTitle());
                holder.setImageResource(R.id.head, item.getAvatar());
                holder.setText(R.id.time, item.getCreate_time());
                // A null or empty sex shows the female icon, "1" and "2" pick their icons, and any
                // other value sets resource id 0 on the image.
                if (StringUtils.isNullOrEmpty(item.getSex()))
                    holder.setImageResource(R.id.img_sex, R.drawable.common_icon_female);
                else {
                    if (item.getSex().equals("1"))//男
                        holder.setImageResource(R.id.img_sex, R.drawable.common_icon_male);
                    else if (item.getSex().equals("2"))//女
                        holder.setImageResource(R.id.img_sex, R.drawable.common_icon_female);
                    else
                        holder.setImageResource(R.id.img_sex, 0);
                }

                // unhandled requests show the accept / reject buttons, other rows hide them
                holder.setVisible(R.id.sys_msg_btn, View.GONE);
                // Buttons appear only when the request is not yet dealt with and its type is one
                // of the six request types listed.
                if (!list.get(position).getMessage_content().getIs_deal()) {
                    if (item.getMessage_type().equals("msg_class_apply") ||
                            item.getMessage_type().equals("msg_class_invite") ||
                            item.getMessage_type().equals("msg_teacher_class_apply") ||
                            item.getMessage_type().equals("msg_parent_apply") ||
                            item.getMessage_type().equals("msg_parent_class_apply") ||
                            item.getMessage_type().equals("msg_bind_student_apply")) {

                        holder.setVisible(R.id.sys_msg_btn, View.VISIBLE);

                        holder.setOnClick(R.id.sys_msg_btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                msmReply("no", position);
                                // The buttons are hidden right after the reply is sent, without
                                // waiting for its result.
                                holder.setVisible(R.id.sys_msg_btn, View.GONE);
                            }
                        });
                        holder.setOnClick(R.id.sys_msg_btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                msmReply("yes", position);
                                holder.setVisible(R.id.sys_msg_btn, View.GONE);
                            }
                        });
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 2 px gap below every row, since outRect values are pixels.
                outRect.bottom = 2;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                // Picks the target screen by message type; types not matched here do nothing on
                // tap.
                if (list.get(position).getMessage_type().equals("msg_user")) {
                    UserDetailActivity.actionAct(getActivity(), list.get(position).getMessage_content().getMember_id());
                } else if (list.get(position).getMessage_type().equals("msg_works")) {
                    // works_id arrives as a string and is parsed with Integer.valueOf, so a
                    // non-numeric id throws NumberFormatException.
                    WorkDetailAct.actionAty(getActivity(), Integer.valueOf(list.get(position).getMessage_content().getWorks_id()), true);
                } else if (list.get(position).getMessage_type().equals("msg_album")) {
                    // album messages open nothing
                } else if (list.get(position).getMessage_type().equals("msg_person_chart")) {
                    // The current member id is appended as a query parameter, so a url of /chart
                    // becomes /chart?id=42 for member 42; the logged-in user's avatar and name go
                    // along for the page's share data.
                    AdvertWebAct.actionAtytoWeb(getContext(), "个人报表", list.get(position).getMessage_content().getUrl() + "?id=" + CDApplication.getIntance().getUserInfo().getMemberId(), CDApplication.getIntance().getUserInfo().getAvatar(), CDApplication.getIntance().getUserInfo().getName() + "在寻声朗读");
                } else if (list.get(position).getMessage_type().equals("msg_url")) {
                    AppMessageBean content = list.get(position);
                    String weburl = content.getMessage_content().getUrl();
                    // The page opened is the url after appendMidTkToUrl, with the message title as
                    // its heading.
                    String urlStr = SchoolUtils.appendMidTkToUrl(content.getMessage_content().getUrl());
                    TextPreviewActivity.actionToH5Activity(getContext(), content.getMessage_content().getTitle(), urlStr, TextPreviewActivity.class);
                }
            }
        });
        SRL.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; the error callback steps it back if this
                // load fails.
                page++;
                getappmessage();
                // finishLoadMore runs as soon as the request is started, so the footer stops
                // before the data arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page at 1 the success callback clears the list first, so a refresh replaces
                // rather than appends.
                page = 1;
                getappmessage();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * path is "yes" or "no" from the row buttons. Each request type maps to a server path and the
     * name of the id parameter for ShowPop.memReply, while bind-student requests go to bindStudent
     * with the student's class, number, name and member id; a type with no case sends nothing.
     */
    private void msmReply(String path, final int positon) {
        AppMessageBean msgBean = list.get(positon);
        String type = msgBean.getMessage_type();
        //同意通过 还是不通过
        switch (type) {
            case "msg_parent_class_apply":
                //家长作为班级主动加入的申请
                mShowPop.memReply(path, "school/class/headdealparent", "parent_member_id", msgBean.getMessage_content().getFrom_member_id(), msgBean.getClass_message_id(), dialog);
                break;
            case "msg_parent_apply":
                //家长申请绑定小孩
                mShowPop.memReply(path, "member/relation/childrelate", "parent_member_id", msgBean.getMessage_content().getFrom_member_id(), msgBean.getClass_message_id(), dialog);

                break;
            case "msg_teacher_class_apply":
                //老师作为班级主动加入的申请
                mShowPop.memReply(path, "school/class/headdealteacher", "teacher_member_id", msgBean.getMessage_content().getFrom_member_id(), msgBean.getClass_message_id(), dialog);

                break;
            case "msg_class_apply":
                //学生或成员主动加入班级的申请
                mShowPop.memReply(path, "school/class/headagreejoin", "student_member_id", msgBean.getMessage_content().getFrom_member_id(), msgBean.getClass_message_id(), dialog);

                break;
            case "msg_bind_student_apply":
                //家长主动绑定学生申请
                mShowPop.bindStudent(path, msgBean.getClass_id(), msgBean.getMessage_content().getStudent_number(), msgBean.getMessage_content().getStudent_name(), msgBean.getMessage_content().getStudent_member_id(), msgBean.getClass_message_id(), dialog);
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private void getappmessage() {
        // Captures the page this request was made for, because the callbacks otherwise read the
        // live page field, which a later refresh or load-more may already have changed.
        final int requestPage = page;
        RetrofitManager.getInstance().getappmessage(page, page_size, type)
                .subscribe(new Action1<List<AppMessageBean>>() {
                    @Override
                    public void call(List<AppMessageBean> appMessageBeans) {
                        // Page 1 clears before adding so the first page or a refresh starts from
                        // an empty list; later pages are appended.
                        if (page == 1)
                            list.clear();
                        list.addAll(appMessageBeans);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the list stays as it was, and a failed load-more steps the page
                        // back so the next one asks for the same page again.
                        SchoolUtils.dealHttpError(getContext(), throwable);
                        // Example: load-more moves page from 1 to 2, the request fails, and page
                        // returns to 1; if a refresh has already reset page to 1, page no longer
                        // equals requestPage and nothing is decremented.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                    }
                });
    }
}
