/*
 * Watches for SMS content changes and, on each notification, reads the newest inbox message and
 * logs it with six-digit runs masked. If the body contains the keyword tested in checkString, it
 * pulls out the first six-digit code and posts it to the handler given in the constructor. That
 * one handler is both the ContentObserver's callback handler and the message target, so the code
 * is delivered on that handler's thread.
 */
package com.zennolia.app.school.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.blankj.utilcode.util.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听类
 */
public class SmsObserver extends ContentObserver {
    private Context mContext;
    private Handler mHandler;
    /**
     * Counts the change notifications that reached the inbox read; the count is only logged.
     */
    private int times=0;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        try {
            SchoolUtils.Log("onChange："+uri.toString());
            // Sorting by date descending makes the first row the most recent inbox message, and
            // that row is the only one inspected.
            Uri inboxUri = Uri.parse("content://sms/inbox");
            Cursor cursor = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
            if (cursor != null) {
                String smsBody;
                try {
                    cursor.moveToNext();
                    times++;
                    SchoolUtils.Log("times:"+times);
                    smsBody = cursor.getString(cursor.getColumnIndex("body"));
                    String smsPhone = cursor.getString(cursor.getColumnIndex("address"));
                    // 验证码不写入日志
                    SchoolUtils.Log("message : " + (smsBody == null ? null : smsBody.replaceAll("\\d{6}", "******")));
                    SchoolUtils.Log("phone : " + smsPhone);
                } finally {
                    // The cursor is closed before the body is checked, so every later step works
                    // on the copied strings only.
                    cursor.close();
                }
                if (checkString(smsBody)) {
                    String patternCon=patternCode(smsBody);
                    if(!StringUtils.isEmpty(patternCon)){
                        SchoolUtils.Log("验证码：******");
                    }
                    // The message's what is 1 and its obj is the code. For example, a body with
                    // the keyword and "123456" sends "123456". If the keyword matched but no
                    // six-digit run was found, obj is null.
                    mHandler.obtainMessage(1, patternCon).sendToTarget();
                }
            }

        }catch (Exception e){
            SchoolUtils.Log("自动填充短信异常："+e.getMessage());
        }
    }
    /**
     * 关键字核验，判断是否是要抓取的验证码内容
     */
    private boolean checkString(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile("寻声朗读");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    private String patternCode(String patternContent) {
        if (StringUtils.isEmpty(patternContent)) {
            return null;
        }
        //匹配6个数字的验证码
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher matcher = p.matcher(patternContent);
        if(matcher.find()){
            return matcher.group();
        }
        return null;
    }
}
