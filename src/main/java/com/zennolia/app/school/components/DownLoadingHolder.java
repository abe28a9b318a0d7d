/*
 * Fills one row of the downloading list from a WorksEntity and reports taps to the adapter's
 * listener. A full bind sets the name, cover and click handlers, then sets size, percentage,
 * progress bar and status text from the numeric download status. A bind with non-null payloads
 * refreshes only the size and progress views, for statuses 1 and 4. Both paths compute the
 * percentage the same way, but they format the total size with different FileUtil helpers.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolia.app.school.R;
import com.zennolia.app.school.base.BaseViewHolder;
import com.zennolia.app.school.base.OnItemClickListener;
import com.zennolia.app.school.modules.listen.entity.WorksEntity;
import com.zennolia.app.school.util.FileUtil;
import com.zennolia.app.school.util.ImageLoaderUtils;

public class DownLoadingHolder extends BaseViewHolder {

    private LinearLayout itemDownloadingLl;/*item布局*/
    private ImageView itemDownloadingCoverIv;/*作品封面*/
    private TextView itemDownloadingNameTv;/*下载中作品名*/
    private TextView itemDownloadingStatusTv;/*下载状态*/
    private TextView itemDownloadingSizeTv;/*文件大小*/
    private ProgressBar itemDownloadingProgressbar;/*缓存进度*/
    private TextView itemDownloadingProgressTv;/*缓存进度文字显示*/
    private Button itemDownloadingDeleteBtn;/*取消缓存*/

    /**
     * Reassigned on every bind, so it always holds the item this recycled row last showed.
     */
    private WorksEntity mWorksEntity;

    public DownLoadingHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
        itemDownloadingLl = (LinearLayout) itemView.findViewById(R.id.item_downloading_ll);
        itemDownloadingCoverIv = (ImageView) itemView.findViewById(R.id.item_downloading_works_cover_iv);
        itemDownloadingNameTv = (TextView) itemView.findViewById(R.id.item_downloading_works_name_tv);
        itemDownloadingStatusTv = (TextView) itemView.findViewById(R.id.item_downloading_status_tv);
        itemDownloadingSizeTv = (TextView) itemView.findViewById(R.id.item_downloading_size_tv);
        itemDownloadingProgressTv = (TextView) itemView.findViewById(R.id.item_downloading_progress_tv);
        itemDownloadingProgressbar = (ProgressBar) itemView.findViewById(R.id.item_downloading_progressbar);
        itemDownloadingDeleteBtn = (Button) itemView.findViewById(R.id.item_downloading_delete_btn);
    }

    @Override
    protected void bindData(final Object itemValue, final int position, final OnItemClickListener listener) {
        mWorksEntity = (WorksEntity) itemValue;

        itemDownloadingNameTv.setText(mWorksEntity.getWorksName());
        ImageLoaderUtils.displaySquare(getContext(), itemDownloadingCoverIv, mWorksEntity.getCoverImg());

        // Status 3 shows waiting, 1 start download, 4 paused and 5 error. Any other status leaves
        // the size, progress and status views as the previous item bound to this recycled row left
        // them.
        if (mWorksEntity.getDownloadStatus() == 3) {
            itemDownloadingSizeTv.setText("总大小：未知");
            itemDownloadingProgressTv.setText("(已缓存0%)");
            itemDownloadingProgressbar.setProgress(0);
            itemDownloadingStatusTv.setText("等待中");
        } else if (mWorksEntity.getDownloadStatus() == 1) {
            itemDownloadingSizeTv.setText("总大小：未知");
            itemDownloadingProgressTv.setText("(已缓存0%)");
            itemDownloadingProgressbar.setProgress(0);
            itemDownloadingStatusTv.setText("开始下载");
        } else if (mWorksEntity.getDownloadStatus() == 4) {
            int progress = 0;
            // This guards against dividing by zero when the total is not known yet. The 100L keeps
            // the product in long arithmetic. For example, 3,000,000 of 12,000,000 bytes gives
            // 300,000,000 / 12,000,000 = 25.
            if (mWorksEntity.getTotalBytes() != 0) {
                progress = (int) (mWorksEntity.getSoFarBytes() * 100L / mWorksEntity.getTotalBytes());
            }
            itemDownloadingSizeTv.setText("总大小：" + FileUtil.formatDataSize(mWorksEntity.getTotalBytes()));
            itemDownloadingProgressTv.setText("(已缓存" + (progress) + "%)");
            itemDownloadingProgressbar.setProgress(progress);
            itemDownloadingStatusTv.setText("已暂停");
        } else if (mWorksEntity.getDownloadStatus() == 5) {
            itemDownloadingSizeTv.setText("总大小：未知");
            itemDownloadingProgressTv.setText("(已缓存0%)");
            itemDownloadingProgressbar.setProgress(0);
            itemDownloadingStatusTv.setText("下载出错");
        }

        itemDownloadingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // A row tap reports action code 0 and the delete button reports 4, both with
                    // the item and the position captured at bind time. With a null listener, taps
                    // do nothing.
                    listener.onItemClick(itemValue, 0, position);
                }
            }
        });

        itemDownloadingDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(itemValue, 4, position);
                }
            }
        });

    }

    @Override
    protected void bindData(Object itemValue, int position, OnItemClickListener listener, Object payloads) {
        // The base bind runs first, then a non-null payload refreshes only the progress views.
        super.bindData(itemValue, position, listener, payloads);
        if (payloads != null) {
            mWorksEntity = (WorksEntity) itemValue;
            Log.d("bindData_update", "sofarbytes_____" + mWorksEntity.getSoFarBytes() + "total_____" + mWorksEntity.getTotalBytes());
            // In this partial refresh, status 1 shows real progress and a caching label, while the
            // full bind shows zero and a start label for the same status.
            if (mWorksEntity.getDownloadStatus() == 1) {
                int progress = 0;
                if (mWorksEntity.getTotalBytes() != 0) {
                    progress = (int) (mWorksEntity.getSoFarBytes() * 100L / mWorksEntity.getTotalBytes());
                }
                itemDownloadingSizeTv.setText("总大小：" + FileUtil.formatDataSizeWithM(mWorksEntity.getTotalBytes()));
                itemDownloadingProgressTv.setText("(已缓存" + (progress) + "%)");
                itemDownloadingProgressbar.setProgress(progress);
                itemDownloadingStatusTv.setText("缓存中");
            } else if (mWorksEntity.getDownloadStatus() == 4) {
                int progress = 0;
                if (mWorksEntity.getTotalBytes() != 0) {
                    progress = (int) (mWorksEntity.getSoFarBytes() * 100L / mWorksEntity.getTotalBytes());
                }
                itemDownloadingSizeTv.setText("总大小：" + FileUtil.formatDataSizeWithM(mWorksEntity.getTotalBytes()));
                itemDownloadingProgressTv.setText("(已缓存" + (progress) + "%)");
                itemDownloadingProgressbar.setProgress(progress);
                itemDownloadingStatusTv.setText("已暂停");
            }
        }
    }

}
