/*
 * A lazily created singleton. Its report methods build one debug line from the event name and the
 * optional data map and pass it to XhLogger; nothing is sent anywhere else.
 */
package xh.sdk.base.report;

import java.util.Map;

import xh.sdk.common.base.XhLogger;

/**
 * Funnel events of the SDK's own steps (init, login screens, pay); written to the log.
 */
public class AliReportHelper {

    public enum AliEventName {
        SDK_INIT, SDK_ACT, SDK_LOGOUT, SDK_CREATE_ROLE, SDK_START_PAY, SDK_PAY, SDK_PAY_GOOGLE, SDK_BUDAN,
        UI_LOGIN_SUBMIT, UI_LOGIN_GUEST, UI_LOGIN_OTHER, UI_REG, UI_REG_CODE, UI_REG_SUBMIT,
        UI_PASSWORD_FORGET, UI_PASSWORD_FORGET_CODE, UI_PASSWORD_FORGET_SUBMIT, UI_PASSWORD_MOD,
        UI_BIND_EMAIL, UI_BIND_OTHER, UI_USER_CENTER, UI_LOGOUT, UI_ACCOUNT_CANCEL,
        UI_ACCOUNT_CANCEL_SUBMIT, UI_WHATS_CODE
    }

    private AliReportHelper() {
    }

    public static AliReportHelper getInstance() {
        // The holder class is loaded on the first call, so creation is lazy and thread-safe
        // without locks.
        return InnerHolder.sInstance;
    }

    public void eventReport(AliEventName eventName) {
        eventReport(eventName, null);
    }

    public void eventReport(AliEventName eventName, Map<String, String> data) {
        // Enum names print as written, e.g. "event UI_REG"; a null map adds nothing to the line.
        XhLogger.d("event " + eventName + (data == null ? "" : " " + data));
    }

    private static class InnerHolder {
        private static final AliReportHelper sInstance = new AliReportHelper();
    }
}
