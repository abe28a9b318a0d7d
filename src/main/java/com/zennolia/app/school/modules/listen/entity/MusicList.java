/*
 * Keeps four static, shared song lists and hands one out by index 0 to 3. The stored list itself
 * is returned, so changes to it change the shared list; a null slot or any other index gives a
 * fresh empty list that is stored nowhere.
 */
package com.zennolia.app.school.modules.listen.entity;

import com.zennolia.app.school.components.musicutil.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class MusicList {

    public static List<MusicBean> OneList;


    public static List<MusicBean> TwoList;


    public static List<MusicBean> ThreeList;


    public static List<MusicBean> FourList;


    public static List<MusicBean> list(int i) {
        List<MusicBean> list = new ArrayList<>();
        switch (i) {
            case 0:
                if (OneList != null) {
                    list = OneList;
                }
                break;
            case 1:
                if (TwoList != null) {
                    list = TwoList;
                }
                break;
            case 2:
                if (ThreeList != null) {
                    list = ThreeList;
                }
                break;
            case 3:
                if (FourList != null) {
                    list = FourList;
                }
                break;
            default:
                break;
        }
        return list;
    }
}
