/*
 * Copies the four string extras "canShare", "share_title", "share_content" and "share_image_url"
 * from the launching Intent into the matching fields of the TextPreviewActivity given to inject.
 * It first fetches a SerializationService from ARouter into a field.
 */
package com.zennolia.app.school.modules.webview;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TextPreviewActivity$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast requires target to be a TextPreviewActivity. An extra that is absent leaves its
        // field null.
        TextPreviewActivity substitute = (TextPreviewActivity) target;
        substitute.canShare = substitute.getIntent().getStringExtra("canShare");
        substitute.share_title = substitute.getIntent().getStringExtra("share_title");
        substitute.share_content = substitute.getIntent().getStringExtra("share_content");
        substitute.share_image_url = substitute.getIntent().getStringExtra("share_image_url");
    }
}
