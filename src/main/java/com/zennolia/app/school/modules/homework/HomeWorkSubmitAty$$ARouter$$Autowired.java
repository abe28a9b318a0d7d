package com.zennolia.app.school.modules.homework;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "id" and "date" string extras from the launch Intent onto the activity's fields.
 */
public class HomeWorkSubmitAty$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    HomeWorkSubmitAty substitute = (HomeWorkSubmitAty)target;
    // A missing extra leaves the field null.
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.date = substitute.getIntent().getStringExtra("date");
  }
}
