package xh.sdk.bean.request;

import xh.sdk.base.bean.XhRequestBase;

/**
 * Body of api/event/notice, which nothing sends.
 */
public class XhNoticeEventRequest extends XhRequestBase {
}
