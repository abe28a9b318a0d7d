/*
 * Groups one nested bean whose can_back flag defaults to false. The nested class is non-static, so
 * creating it needs an enclosing SystemParamBean instance.
 */
package com.zennolia.app.school.util.jsbridge.bean;

public class SystemParamBean {
    public class SetCanKeyBackParamBean{
        private boolean can_back;

        public boolean isCan_back() {
            return can_back;
        }

        public void setCan_back(boolean can_back) {
            this.can_back = can_back;
        }
    }
}
