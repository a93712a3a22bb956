// Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry here serves: only the
// intent keys the app and the stand-in use.
package com.yzq.zxinglibrary.common;

public class Constant {
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    public static final String CODED_CONTENT = "codedContent";
}
