package jp.co.draratro.imagingedgemobile.library.datashare;

import jp.co.draratro.imagingedgemobile.library.datashare.server.AgreedPpInfo;

/**
 * Interface between library and content provider
 */
public interface IImagingEdgeAppsLibrary {
    /**
     * object will be held and change according to user operation.
     * @return current user policy information
     */
    AgreedPpInfo getAgreedPpInfo();

    /**
     * @param key stored key
     * @return value stored for the key
     */
    String getValue(EnumStringValue key);
}
