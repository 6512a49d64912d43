/*
 * Integer codes for five distribution channels, numbered 1001 to 1005 and held as named constants
 * in an annotation type.
 */
package com.galdavik;

public @interface ChannelId {
    //渠道一
    public  final static int CHANNEL_OPPO = 1001;

    //渠道二
    public  final static int CHANNEL_VIVO = 1002;

    //渠道三
    public  final static int CHANNEL_HUAWEI = 1003;

    //渠道四
    public  final static int CHANNEL_XIAOMI = 1004;

    //渠道五
    public  final static int CHANNEL_HONOR = 1005;
}
