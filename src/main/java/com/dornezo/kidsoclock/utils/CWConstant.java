package com.dornezo.kidsoclock.utils;

import com.xuexiang.xutil.XUtil;

/**
 * App-wide constants: the local file cache (emptied by "clear cache"), the voice-record folder
 * inside it, and the AES key of AesUtil.
 */
public class CWConstant {

    public static final String CACHE_PATH = XUtil.getContext().getFilesDir().getPath() + "/cache/";

    public static final String RECORD_DIR = CACHE_PATH + "record/";

    public static final String AES_KEY = "KidsOClockAesKey";
}
