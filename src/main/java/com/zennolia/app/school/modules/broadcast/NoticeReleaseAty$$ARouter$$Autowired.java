/*
 * Copies the launching Intent's extras into the package-visible fields of the NoticeReleaseAty
 * passed to inject. It sets four strings and one int. The serialization service is looked up on
 * each call.
 */
package com.zennolia.app.school.modules.broadcast;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoticeReleaseAty$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a NoticeReleaseAty, because any other object throws ClassCastException
    // here.
    NoticeReleaseAty substitute = (NoticeReleaseAty)target;
    // getStringExtra returns null for a missing key, so absent string extras leave the fields
    // null.
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.class_id = substitute.getIntent().getStringExtra("class_id");
    substitute.class_name = substitute.getIntent().getStringExtra("class_name");
    substitute.content = substitute.getIntent().getStringExtra("content");
    // A missing disable_choose_class extra yields 0, which leaves the class choice open in the
    // activity.
    substitute.disable_choose_class = substitute.getIntent().getIntExtra("disable_choose_class", 0);
  }
}
