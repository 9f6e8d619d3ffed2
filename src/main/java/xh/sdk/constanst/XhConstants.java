/*
 * Groups fixed numeric codes as enums whose getters return the number set at construction; the
 * email code type, for one, is sent as that number with the code request, so renumbering changes
 * the request.
 */
package xh.sdk.constanst;

public class XhConstants {

    /**
     * Channels that bring their own login and pay: on them the SDK's own login and pay stay off.
     * MG is the RalleRo channel, whose logins XhCommon hands on with sns type 102.
     */
    public enum ThirdPartyType {
        /**
         * The one channel listed, with code 102.
         */
        MG(102);

        private final int typeCode;

        ThirdPartyType(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Social accounts: the code is the sns type sent to the server and found in the game's sns list.
     */
    public enum SnsType {
        /**
         * desc is the lowercase network name; GOOGLE has code 1 and ZALO has code 7.
         */
        GOOGLE(1, "google"),
        FACE_BOOK(2, "facebook"),
        TWITTER(3, "twitter"),
        LINE(4, "line"),
        NAVER(5, "naver"),
        WHATS(6, "whatsapp"),
        ZALO(7, "zalo");

        private final int typeCode;
        private final String desc;

        SnsType(int typeCode, String desc) {
            this.typeCode = typeCode;
            this.desc = desc;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Purpose of an email verification code.
     */
    public enum EmailCodeType {
        /**
         * XHEmailBindDialog sends BIND_EMAIL as 3 when it asks for a code.
         */
        REGISTER(1),
        FORGET_PASSWORD(2),
        BIND_EMAIL(3);

        private final int typeCode;

        EmailCodeType(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Numbers the two ad mediation sources, 1 for MAX and 2 for the mobile ads SDK.
     */
    public enum XhAdPlatform {
        MAX(1),
        MOBILE_ADS(2);

        private final int platformId;

        XhAdPlatform(int platformId) {
            this.platformId = platformId;
        }

        public int getPlatformId() {
            return platformId;
        }
    }
}
