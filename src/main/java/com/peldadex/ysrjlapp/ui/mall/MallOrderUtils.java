package com.peldadex.ysrjlapp.ui.mall;

public final class MallOrderUtils {

    private MallOrderUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Maps order status codes 0 to 3 to display names. Any other code gives an empty string.
     */
    public static String getMallOrderStatusName(int status) {
        String name = "";
        switch (status) {
            case 0:
                name = "已取消";
                break;
            case 1:
                name = "待发货";
                break;
            case 2:
                name = "已发货";
                break;
            case 3:
                name = "已收货";
                break;

            default:
                name = "";
                break;
        }
        return name;
    }



}
