/*
 * Lists each request parameter the news query can carry and maps it to the exact name sent to the
 * server; QueryString.add uses toString as the pair's key.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server;

/**
 * EnumQueryStringName
 *
 * This is a list of PHP query names.
 * Use these enums when adding queries.
 *
 */
public enum EnumQueryStringName {

    Clientversion("CLIENTVERSION"),
    Lang("LANG"),
    Region("REGION"),
    Osversion("OSVERSION"),
    Mode("MODE"),
    Testmode("TESTFLAG"),
    Guid("GUID"),
    Cpu("CPU"),
    Maker("TERM_MAKER"),
    Name("TERM_NAME"),
    InstallDate("INSTALLEDDATE"),
    Lnumber("LNUMBER"),
    IeServiceId("IE_SERVICE_ID"),
    AgreedPpVersion("AGREED_PP_VERSION"),
    AgreedPpRegionGroup("AGREED_PP_REGION_GROUP"),
    AgreedDataUseForDevelop("AGREED_DATA_USE_FOR_DEVELOP"),
    AgreedDataUseForMarketing1("AGREED_DATA_USE_FOR_MARKETING1"),
    AgreedDataUseForMarketing2("AGREED_DATA_USE_FOR_MARKETING2"),
    ShowRatingDialog("SHOW_RATING_DIALOG"),
    ;

    private final String mKey;

    EnumQueryStringName(String key) {
        mKey = key;
    }

    /**
     * Returns the wire name, not the constant name: Testmode gives "TESTFLAG" and Maker gives
     * "TERM_MAKER", while name() still returns the Java identifier.
     */
    @Override
    public String toString() {
        return mKey;
    }
}
