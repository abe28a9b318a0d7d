/*
 * Fills the FeedBackAct passed in from that activity's launching Intent. beanString is copied
 * straight from a string extra. option is parsed from a JSON string extra through the
 * SerializationService looked up via ARouter, and an error is logged instead when no such service
 * is available.
 */
package com.zennolia.app.school.modules.mine;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennolia.app.school.modules.mine.entity.FeedBackBean;

public class FeedBackAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FeedBackAct substitute = (FeedBackAct)target;
    substitute.beanString = substitute.getIntent().getStringExtra("beanString");
    // Without the service, option keeps its current value, which is null on a freshly created
    // activity.
    if (null != serializationService) {
      substitute.option = serializationService.json2Object(substitute.getIntent().getStringExtra("option"), FeedBackBean.ChoiceData.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'option' in class 'FeedBackAct' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
