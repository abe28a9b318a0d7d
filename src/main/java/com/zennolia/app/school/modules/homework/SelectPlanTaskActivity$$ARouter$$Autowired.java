/*
 * Copies the intent's string extras "title", "class_id", "class_name" and "student_count" into the
 * matching fields of the SelectPlanTaskActivity given to inject. An extra that is absent leaves
 * its field null.
 */
package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectPlanTaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a SelectPlanTaskActivity, or this cast throws ClassCastException.
    SelectPlanTaskActivity substitute = (SelectPlanTaskActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.class_id = substitute.getIntent().getStringExtra("class_id");
    substitute.class_name = substitute.getIntent().getStringExtra("class_name");
    substitute.student_count = substitute.getIntent().getStringExtra("student_count");
  }
}
