/*
 * Tallies per-entry spell results into feature scores. countFeature first matches every SpellBean
 * against every feature of every group and raises word and correct counts. It then turns those
 * counts into a percentage per feature and an average per group. validationKeyword does the
 * comma-list matching for feature types 0 and 1.
 */
package com.zennolia.app.school.modules.soe;

import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.application.SchoolUtils;
import com.zennolia.app.school.modules.soe.entity.FeatureGroupBean;
import com.zennolia.app.school.modules.soe.entity.SpellBean;

import java.util.List;

public class SoeUtils {

    /**
     * Works in place and returns the same list it was given. Counts are added to whatever the
     * features already hold, so calling it again on the same beans counts every spell a second
     * time.
     */
    public static List<FeatureGroupBean> countFeature(List<FeatureGroupBean> featureGroupBeanList, List<SpellBean> spellBeans) {
        // One spell can match features in several groups, and each match adds to that feature's
        // counts.
        for(SpellBean spellBean : spellBeans){
            for(FeatureGroupBean featureGroupBean : featureGroupBeanList){
                //数据统计
                for(FeatureGroupBean.FeaturesBean featuresBean : featureGroupBean.getFeatures()){
                    if(featuresBean.getType() == 0){
                        //声母
                        if(!StringUtils.isNullOrEmpty(spellBean.getSc()) && validationKeyword(featuresBean.getKeyword(), spellBean.getSc())){
                            featuresBean.setWord_count(featuresBean.getWord_count() +1);
                            // Only 0 counts as correct. SpellBean starts s, y and t at 1, so a
                            // spell whose value was never set is counted as a word but not as
                            // correct.
                            if(spellBean.getS() == 0){
                                featuresBean.setCorrect_count(featuresBean.getCorrect_count()  + 1);
                            }
                        }
                    }else if(featuresBean.getType() == 1){
                        //韵母
                        if(!StringUtils.isNullOrEmpty(spellBean.getYc()) && validationKeyword(featuresBean.getKeyword(), spellBean.getYc())){
                            featuresBean.setWord_count(featuresBean.getWord_count() +1);
                            if(spellBean.getY() == 0){
                                featuresBean.setCorrect_count(featuresBean.getCorrect_count()  + 1);
                            }
                        }
                    }else if(featuresBean.getType() == 2){
                        //声调
                        if(spellBean.getToneValue() == SchoolUtils.str2Int(featuresBean.getKeyword())){
                            featuresBean.setWord_count(featuresBean.getWord_count() +1);
                            if(spellBean.getT() == 0){
                                featuresBean.setCorrect_count(featuresBean.getCorrect_count() + 1);
                            }
                        }
                    }
                }
            }
        }
        for(FeatureGroupBean featureGroupBean : featureGroupBeanList){
            int itemFlag = 0;
            float itemScore = 0f;
            for(FeatureGroupBean.FeaturesBean featuresBean : featureGroupBean.getFeatures()){
                if(featuresBean.getWord_count() > 0){
                    // For example, 3 correct out of 4 matched words gives 75.
                    featuresBean.setScore(((float)featuresBean.getCorrect_count() / (float)featuresBean.getWord_count()) * 100F);
                    itemScore += featuresBean.getScore();
                    itemFlag +=1;
                }else{
                    // Features with no matched words score 0 and are left out of the group average
                    // below.
                    featuresBean.setScore(0);
                }
            }
            // For example, feature scores 75 and 50 plus one feature with no words give (75+50)/2
            // = 62.5. If no feature had words, the group score keeps its earlier value.
            if(itemFlag > 0){
                featureGroupBean.setScore(itemScore / itemFlag);
            }
        }
        return featureGroupBeanList;
    }

    /**
     * The first argument is the comma-separated list and the second is the single value. A null or
     * empty value for either returns false. Otherwise the value must equal one item exactly, case
     * included, so "ab,cd" with "cd" is true and with "c" is false.
     */
    private static boolean validationKeyword(String features, String keyword){
        if(StringUtils.isNullOrEmpty(features) || StringUtils.isNullOrEmpty(keyword)){
            return false;
        }
        String[] items = SchoolUtils.split(features, ",");
        if(items != null && items.length > 0){
            for(String item : items){
                if(keyword.equals(item)){
                    return true;
                }
            }
        }
        return false;
    }
}
