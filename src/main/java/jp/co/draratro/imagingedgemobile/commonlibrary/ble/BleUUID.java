package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

/**
 * BLE service and characteristic's uuid to use for manage BLE
 */
public enum BleUUID {

    /**************************
     * Service
     **************************/
    // ble-scan
    SCAN_SERVICE("00001800-0000-1000-8000-00805F9B34FB"),

    /**************************
     * FTP Settings Service
     **************************/
    // FTP settings
    FTP_SETTINGS_SERVICE("8000cc00-cc00-ffff-ffff-ffffffffffff"),
    // new protocol FTP property
    FTP_SETTINGS_CHARA_PROPERTY("cc20"),
    // new protocol FTP result
    FTP_SETTINGS_CHARA_RESULT("cc21"),
    // new protocol FTP operation
    FTP_SETTINGS_CHARA_OPERATION("cc22"),
    // new protocol FTP server name
    FTP_SETTINGS_CHARA_NAME("cc23"),
    // new protocol FTP host
    FTP_SETTINGS_CHARA_HOST("cc24"),
    // new protocol FTP secure connection
    FTP_SETTINGS_CHARA_SECURE("cc25"),
    // new protocol FTP certification
    FTP_SETTINGS_CHARA_CERT("cc26"),
    // new protocol FTP port
    FTP_SETTINGS_CHARA_PORT("cc27"),
    // new protocol FTP directory path
    FTP_SETTINGS_CHARA_FOLDER("cc28"),
    // new protocol FTP overwrite option
    FTP_SETTINGS_CHARA_LEVEL("cc29"),
    // new protocol FTP same name file option
    FTP_SETTINGS_CHARA_SAME_NAME("cc2a"),
    // new protocol FTP user name
    FTP_SETTINGS_CHARA_USER("cc2b"),
    // new protocol FTP password
    FTP_SETTINGS_CHARA_PWD("cc2c"),
    // new protocol FTP auto transfer option
    FTP_SETTINGS_CHARA_AUTO_TRANSFER("cc2d"),
    // new protocol FTP transfer format
    FTP_SETTINGS_CHARA_TRANSFER_FORMAT("cc2e"),
    // new protocol FTP transfer size
    FTP_SETTINGS_CHARA_TRANSFER_SIZE("cc2f"),
    // new protocol FTP proxy setting
    FTP_SETTINGS_CHARA_PROXY_SETTING("cc30"),
    // new protocol FTP power save option
    FTP_SETTINGS_CHARA_FTP_POWER_SAVE("cc31"),
    // new protocol FTP server number
    FTP_SETTINGS_CHARA_SERVER_NUMBER("cc32"),
    // new protocol FTP multiple server auto transfer option
    FTP_SETTINGS_CHARA_AUTO_TRANSFER_TARGET("cc33"),
    // new protocol FTP transfer mode
    FTP_SETTINGS_CHARA_TRANSFER_ACTIVE_PASSIVE("cc34"),
    // new protocol FTP multiple server title
    FTP_SETTINGS_CHARA_TITLE("cc40"),
    // FTP version information
    FTP_SETTINGS_CHARA_FTP_VERSION("cc41"),
    // new protocol FTP range transfer format
    FTP_SETTINGS_CHARA_RANGE_TRANSFER_FORMAT("cc42"),
    // new protocol FTP range transfer size
    FTP_SETTINGS_CHARA_RANGE_TRANSFER_SIZE("cc43"),
    // new protocol FTP range proxy setting
    FTP_SETTINGS_CHARA_RANGE_PROXY_SETTING("cc44"),
    // new protocol FTP range multiple server auto transfer option
    FTP_SETTINGS_CHARA_RANGE_AUTO_TRANSFER_TARGET("cc45"),

    /**************************
     * Pairing Service
     **************************/
    // pairing service
    FTP_SETTINGS_SERVICE_PAIRING("8000ee00-ee00-ffff-ffff-ffffffffffff"),
    // pairing protocol
    FTP_SETTINGS_CHARA_PAIRING("ee01"),

    /**************************
     * Wi-Fi Settings
     **************************/
    // Wi-Fi connection
    AP_SETTINGS_CHARA_CONNECTION("cc71"),
    // Wi-Fi operation
    AP_SETTINGS_CHARA_OPERATION("cc72"),
    // Wi-Fi ssid
    AP_SETTINGS_CHARA_SSID("cc73"),
    // Wi-Fi password
    AP_SETTINGS_CHARA_PASSWORD("cc74"),
    // Wi-Fi security
    AP_SETTINGS_CHARA_SECURITY("cc75"),
    // Wi-Fi IP address setting
    AP_SETTINGS_CHARA_IPADDRESS_SETTING("cc76"),
    // Wi-Fi priority connection
    AP_SETTINGS_CHARA_PRIORITYCONNECTION("cc77"),
    // Wi-Fi IP address
    AP_SETTINGS_CHARA_IPADDRESS("cc78"),
    // Wi-Fi subnet mask
    AP_SETTINGS_CHARA_SUBNETMASK("cc79"),
    // Wi-Fi default gateway
    AP_SETTINGS_CHARA_DEFAULTGATEWAY("cc7a"),
    // Wi-Fi DNS server
    AP_SETTINGS_CHARA_PRIMARY_DNSSERVER("cc7b"),
    // Wi-Fi secondary DNS server
    AP_SETTINGS_CHARA_SECONDARY_DNSSERVER("cc7c"),
    // Wi-Fi range security
    AP_SETTINGS_CHARA_RANGE_SECURITY("cc80"),

    /**************************
     * Wi-Fi Settings Ext
     **************************/
    // Wi-Fi support info
    AP_SETTINGS_CHARA_READ_SUPPORTINFO("cc0d"),
    // Wi-Fi APList Request
    AP_SETTINGS_CHARA_APLIST_REQUEST("cca8"),
    // Wi-Fi APList
    AP_SETTINGS_CHARA_APLIST("cca9"),

    /**************************
     * Descriptor
     **************************/
    //Descriptor
    FTP_SETTINGS_CHARA_DESCRIPTOR("2902");

    /**
     * Length of a UUID string in 8-4-4-4-12 form with hyphens. Only values of exactly this length
     * count as complete.
     */
    private static final int FULL_UUID_LENGTH = 36;
    /**
     * Placeholder in the template. It must not appear anywhere else in the template, because
     * replace swaps every occurrence.
     */
    private static final String REPLACE_TEXT = "XXXX";
    /**
     * Base for short ids, for example "cc20" becomes "0000cc20-0000-1000-8000-00805f9b34fb". Short
     * ids always expand here, never under the service UUID they are listed with.
     */
    private static final String TEMPLATE_FULL_UUID = "0000" + REPLACE_TEXT + "-0000-1000-8000-00805f9b34fb";

    /**
     * Either a 36-character UUID or a short hex id. It is never null, because every constant
     * passes a literal.
     */
    private final String mUuid;

    BleUUID(String uuid) {
        mUuid = uuid;
    }

    /**
     * Builds the string on each call without caching. Full values keep the case they were given,
     * so SCAN_SERVICE stays uppercase while expanded ids are lowercase. Comparing these strings
     * across the two kinds must ignore case.
     */
    public String getUUID() {
        // Any length other than 36 is spliced into the template unchecked. An id that is not four
        // hex digits gives a malformed UUID string.
        if (mUuid.length() == FULL_UUID_LENGTH) {
            // full UUID is given
            return mUuid;
        } else {
            // 16 bit UUID is given
            return TEMPLATE_FULL_UUID.replace(REPLACE_TEXT, mUuid);
        }
    }
}
