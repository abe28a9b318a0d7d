package com.zennolia.app.school.modules.followup;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "task_id" string extra from the launch Intent onto the activity's fields.
 */
public class FollowUpMainActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    FollowUpMainActivity substitute = (FollowUpMainActivity)target;
    // A missing extra leaves the field null.
    substitute.task_id = substitute.getIntent().getStringExtra("task_id");
  }
}
