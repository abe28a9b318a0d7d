package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "class_id" string extra from the launch Intent onto the activity's fields.
 */
public class ClassHomeworkListActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    ClassHomeworkListActivity substitute = (ClassHomeworkListActivity)target;
    // A missing extra leaves the field null.
    substitute.class_id = substitute.getIntent().getStringExtra("class_id");
  }
}
