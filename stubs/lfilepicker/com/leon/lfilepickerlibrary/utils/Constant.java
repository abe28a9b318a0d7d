// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): the result extra that carries the picked paths.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    /** ArrayList<String> of the picked files' absolute paths. */
    public static final String RESULT_INFO = "paths";
}
