/*
 * Shows a bottom-anchored dialog with an option's name, up to three description lines and nine
 * tappable choices, with the option's current value shown as selected. The dialog is built once in
 * the constructor and reused, and each showPop call inflates a fresh layout into it. Tapping a
 * choice writes that choice's tag number back into the option, passes the option and the stored
 * position to the listener, and closes the dialog. A listener must be registered through
 * setSelectListener before any choice is tapped, because the click handler calls it directly.
 */
package com.zennolia.app.school.modules.soe.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.soeteacher.entity.OptionsBean;

import java.util.List;
import java.util.Objects;

public class SoeSelectABCPop {
    private Context context;
    private TextView tv_tipa,tv_tipb,tv_tipc,tv_title;
    /**
     * Created once in the constructor and reused; each showPop call replaces its content view with
     * a newly inflated layout.
     */
    public Dialog dialog; //dialog对象
    private ImageView img_cancel;
    /**
     * Kept only to hand back unchanged to the listener with the option, so the caller can tell
     * which item was edited.
     */
    private int postion;
    private TextView tv_select1,tv_select2,tv_select3,tv_select4,tv_select5,tv_select6,tv_select7,tv_select8,tv_select9;
    /**
     * The option currently shown; the click handler changes its value in place, so the caller's
     * own object is modified.
     */
    private OptionsBean optionsBean;
    private SelectListener selectListener;


    /**
     * Returns without showing anything when the option is null; pos is stored for the listener
     * callback.
     */
    public void showPop(final OptionsBean optionsBeans,final int pos) {
        if (optionsBeans == null) {
            return;
        }
        optionsBean=optionsBeans;
        postion=pos;

        View c = LayoutInflater.from(context).inflate(R.layout.pop_select_abc, null);
        img_cancel = (ImageView) c.findViewById(R.id.img_cancel);
        tv_select1=(TextView) c.findViewById(R.id.tv_select1);
        tv_select2=(TextView) c.findViewById(R.id.tv_select2);
        tv_select3=(TextView) c.findViewById(R.id.tv_select3);
        tv_select4=(TextView) c.findViewById(R.id.tv_select4);
        tv_select5=(TextView) c.findViewById(R.id.tv_select5);
        tv_select6=(TextView) c.findViewById(R.id.tv_select6);
        tv_select7=(TextView) c.findViewById(R.id.tv_select7);
        tv_select8=(TextView) c.findViewById(R.id.tv_select8);
        tv_select9=(TextView) c.findViewById(R.id.tv_select9);

        tv_select1.setOnClickListener(onClickListener);
        tv_select2.setOnClickListener(onClickListener);
        tv_select3.setOnClickListener(onClickListener);
        tv_select4.setOnClickListener(onClickListener);
        tv_select5.setOnClickListener(onClickListener);
        tv_select6.setOnClickListener(onClickListener);
        tv_select7.setOnClickListener(onClickListener);
        tv_select8.setOnClickListener(onClickListener);
        tv_select9.setOnClickListener(onClickListener);

        // Selects the choice whose number equals the current value; any value outside 1 to 9, such
        // as 0, leaves all nine unselected because the views are freshly inflated.
        switch (optionsBeans.getValue())
        {
            case 1:
                tv_select1.setSelected(true);
                break;
            case 2:
                tv_select2.setSelected(true);
                break;
            case 3:
                tv_select3.setSelected(true);
                break;
            case 4:
                tv_select4.setSelected(true);
                break;
            case 5:
                tv_select5.setSelected(true);
                break;
            case 6:
                tv_select6.setSelected(true);
                break;
            case 7:
                tv_select7.setSelected(true);
                break;
            case 8:
                tv_select8.setSelected(true);
                break;
            case 9:
                tv_select9.setSelected(true);
                break;

        }

        tv_tipa=(TextView) c.findViewById(R.id.tv_tipa);
        tv_tipb=(TextView) c.findViewById(R.id.tv_tipb);
        tv_tipc=(TextView) c.findViewById(R.id.tv_tipc);
        tv_title=(TextView) c.findViewById(R.id.tv_title);

        tv_title.setText(optionsBeans.getName());

        // Shows the first three descriptions at most; with fewer, the remaining tip views keep the
        // layout's text, and extra entries are ignored. The list must not be null.
        List<String> strList = optionsBeans.getDescs();
        if(strList.size() >=1)
            tv_tipa.setText(strList.get(0));
        if(strList.size() >=2)
            tv_tipb.setText(strList.get(1));
        if(strList.size() >=3)
            tv_tipc.setText(strList.get(2));

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Window attributes are applied after setContentView so the dialog sits at the bottom,
        // spans the full width and wraps its content height.
        dialog.setContentView(c);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.round_white_top);
        dialog.show();

        // Replaces the empty dismiss listener set in the constructor.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }


    public interface SelectListener{
        void selectObj(OptionsBean optionsBeans,int pos);
    }

    public void setSelectListener(SelectListener sl){
        this.selectListener = sl;
    }


    /**
     * Each choice's view tag holds its number as text, so tag "3" becomes value 3 through
     * SchoolUtils.str2Int before the listener runs and the dialog closes.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            optionsBean.setValue(SchoolUtils.str2Int(v.getTag().toString()));
            selectListener.selectObj(optionsBean,postion);
            dialog.dismiss();
        }
    };


    /**
     * Builds the dialog with the custom_dialog2_ style; the dismiss listener registered here does
     * nothing.
     */
    public SoeSelectABCPop(Context mContext) {
        context = mContext;
        dialog  = new Dialog(context, R.style.custom_dialog2_);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

    }



}
