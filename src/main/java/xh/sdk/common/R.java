package xh.sdk.common;

/**
 * 自定义R类
 */
public final class R {

    private R() {
    }

}
