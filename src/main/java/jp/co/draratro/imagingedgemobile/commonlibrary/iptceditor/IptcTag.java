/*
 * Maps each IPTC field the editor handles to where it is stored: an XMP namespace and property
 * name, sometimes inside a struct, plus a character limit and an IPTC-IIM data set. Every shorter
 * constructor delegates to the six-argument one. Each shorter one either leaves the struct null,
 * takes the struct from the caller, or fixes it to the creator's contact info struct, and it
 * defaults the limit and the data set to 0. The fields are final and private, so a field's storage
 * changes only by editing its constant's arguments.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import static com.jalrevel.iim4j.IIM.DS;

/**
 * The IPTC fields the editor handles: where each lives in XMP (a property, or a field of a struct),
 * its longest value in characters (0: no limit) and its IPTC-IIM data set (0: XMP only).
 */
public enum IptcTag {
    /**
     * DS(2, 5) names record 2, data set 5, which getIimDataSetNumber documents as 2 << 8 | 5 =
     * 0x0205. A property-only constant like this one has null struct namespace and name.
     */
    TITLE_OBJECT_NAME(Ns.DC, IptcConst.TAG_NAME_DC_TITLE, 64, DS(2, 5)),
    EDIT_STATUS(IptcConst.NS_PHOTOMECHANIC, IptcConst.ATTR_NAME_PHOTOMECHANIC_EDIT_STATUS, 64, DS(2, 7)),
    CATEGORY(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_CATEGORY, 3, DS(2, 15)),
    // The three supplemental categories share one repeatable IIM data set, so they stay in XMP only.
    SUPP_CAT_1(Ns.PHOTOSHOP, IptcConst.TAG_NAME_PHOTOSHOP_SUPPLEMENTAL_CATEGORIES, 32, 0),
    /**
     * Its arguments are identical to SUPP_CAT_1's, so all three getters return the same values and
     * the constants differ only by identity.
     */
    SUPP_CAT_2(Ns.PHOTOSHOP, IptcConst.TAG_NAME_PHOTOSHOP_SUPPLEMENTAL_CATEGORIES, 32, 0),
    SUPP_CAT_3(Ns.PHOTOSHOP, IptcConst.TAG_NAME_PHOTOSHOP_SUPPLEMENTAL_CATEGORIES, 32, 0),
    KEYWORDS(Ns.DC, IptcConst.TAG_NAME_DC_SUBJECT, 0, DS(2, 25)),
    CREATOR_PHOTOGRAPHER(Ns.DC, IptcConst.TAG_NAME_DC_CREATOR, 0, DS(2, 80)),
    CREATORS_JOB_TITLE(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_AUTHORS_POSITION, 32, DS(2, 85)),
    CREDIT(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_CREDIT, 32, DS(2, 110)),
    SOURCE(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_SOURCE, 32, DS(2, 115)),
    COPYRIGHT(Ns.DC, IptcConst.TAG_NAME_DC_RIGHTS, 128, DS(2, 116)),
    DESCRIPTION_WRITERS(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_CAPTION_WRITER, 32, DS(2, 122)),
    /**
     * Declared after DESCRIPTION_WRITERS (2:122) though its data set is 2:120, so declaration
     * order is not IIM order. IptcNaaManager.updateDataSetList inserts a data set not yet present
     * by its number.
     */
    DESCRIPTION_CAPTION(Ns.DC, IptcConst.TAG_NAME_DC_DESCRIPTION, 2000, DS(2, 120)),
    /**
     * The int literals 0, 0 select the property constructor: no struct, no limit, XMP only.
     */
    FEATURED_ORG_CODE(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_ORGANISATION_IN_IMAGE_CODE, 0, 0),
    FEATURED_ORG_NAME(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_ORGANISATION_IN_IMAGE_NAME, 0, 0),
    COPYRIGHT_URL(Ns.XMP_RIGHTS, IptcConst.ATTR_NAME_XMP_RIGHTS_WEB_STATEMENT, 0, 0),
    COPYRIGHT_OWNERS(Ns.PLUS, IptcConst.TAG_NAME_PLUS_COPYRIGHT_OWNER, Ns.PLUS, IptcConst.ATTR_NAME_PLUS_COPYRIGHT_OWNER_NAME),
    MODEL_AGES(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_MODEL_AGE, 0, 0),
    IPTC_SUBJECT_CODE(Ns.IPTC_CORE, IptcConst.TAG_NAME_IPTCCORE_SUBJECT_CODE, 0, 0),
    INTELLECTUAL_GENRE(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_INTELLECTUAL_GENRE, 0, 0),
    IPTC_SCENE(Ns.IPTC_CORE, IptcConst.TAG_NAME_IPTCCORE_SCENE, 0, 0),
    SPECIAL_INSTRUCTIONS(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_INSTRUCTIONS, 256, DS(2, 40)),
    RIGHTS_USAGE_TERMS(Ns.XMP_RIGHTS, IptcConst.TAG_NAME_XMP_RIGHTS_USAGE_TERMS, 0, 0),
    IMAGE_CREATORS(Ns.PLUS, IptcConst.TAG_NAME_PLUS_IMAGE_CREATOR, Ns.PLUS, IptcConst.ATTR_NAME_PLUS_IMAGE_CREATOR_NAME),
    PERSONS_SHOWN(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_PERSON_IN_IMAGE, 0, 0),
    ADDL_MODEL_INFO(Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_ADDL_MODEL_INFO, 0, 0),
    /**
     * Two arguments select the contact info constructor: struct IPTC_CORE plus creator contact
     * info, with this property as the field.
     */
    CONTACT_ADDRESS(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIADR_EXTADR),
    CONTACT_CITY(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIADR_CITY),
    CONTACT_STATE(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIADR_REGION),
    CONTACT_ZIP(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIADR_PCODE),
    CONTACT_COUNTRY(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIADR_CTRY),
    CONTACT_PHONES(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CITEL_WORK),
    CONTACT_EMAILS(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIEMAIL_WORK),
    CONTACT_WEB_URLS(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_CIURL_WORK),
    JOB_ID_TRANS_REF(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_TRANSMISSION_REFERENCE, 32, DS(2, 103)),
    HEADLINE(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_HEADLINE, 256, DS(2, 105)),
    EVENT(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_EVENT, 0, 0),
    /**
     * This and five constants below share the location-created struct and differ only in the field
     * name.
     */
    WORLD_REGION(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_WORLD_REGION),
    COUNTRY_CODE(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_COUNTRY_CODE),
    /**
     * Unlike COUNTRY_CODE, a struct field that stays in XMP, this is a top-level property limited
     * to 3 characters and written to IIM 2:100.
     */
    ISO_COUNTRY_CODE(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_COUNTRY_CODE, 3, DS(2, 100)),
    EVENT_AND_LOCATION_CITY(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_CITY, 32, DS(2, 90)),
    EVENT_AND_LOCATION_COUNTRY(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_COUNTRY, 64, DS(2, 101)),
    LOCATIONS_TAKEN_AND_SHOWN_CITY(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_CITY),
    LOCATIONS_TAKEN_AND_SHOWN_COUNTRY(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_COUNTRY_NAME),
    STATE_PROVINCE(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_STATE, 32, DS(2, 95)),
    SUBLOCATION(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_SUBLOCATION),
    STATE(Ns.IPTC_EXT, IptcConst.TAG_NAME_IPTCEXT_LOCATION_CREATED, Ns.IPTC_EXT, IptcConst.ATTR_NAME_IPTCEXT_PROVINCE_STATE),
    LOCATION(Ns.IPTC_CORE, IptcConst.ATTR_NAME_IPTCCORE_LOCATION, 32, DS(2, 92)),
    // The IIM date and time are written from the EXIF date (IptcEdit), not from this ISO 8601 text.
    DATE(Ns.PHOTOSHOP, IptcConst.ATTR_NAME_PHOTOSHOP_DATE_CREATED, 0, 0);

    /** XMP namespaces. */
    private interface Ns {
        String DC = "http://purl.org/dc/elements/1.1/";
        String PHOTOSHOP = "http://ns.adobe.com/photoshop/1.0/";
        String XMP_RIGHTS = "http://ns.adobe.com/xap/1.0/rights/";
        String IPTC_CORE = "http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/";
        String IPTC_EXT = "http://iptc.org/std/Iptc4xmpExt/2008-02-29/";
        String PLUS = "http://ns.useplus.org/ldf/xmp/1.0/";
    }

    private final String mPropertyNS;
    private final String mPropertyName;
    private final String mStructNS;
    private final String mStructName;
    private final int mIptcLength;
    private final int mIimDataSetNumber;

    IptcTag(String propertyNS, String propertyName, int iptcLength, int iimDataSetNumber) {
        this(null, null, propertyNS, propertyName, iptcLength, iimDataSetNumber);
    }

    /** A field of the first item of a struct array. */
    IptcTag(String structNS, String structName, String propertyNS, String propertyName) {
        // A struct field is always given limit 0 and data set 0, so it never reaches IIM.
        this(structNS, structName, propertyNS, propertyName, 0, 0);
    }

    /** A field of the creator's contact info struct. */
    IptcTag(String propertyNS, String propertyName) {
        this(Ns.IPTC_CORE, IptcConst.TAG_NAME_IPTCCORE_CREATOR_CONTACT_INFO, propertyNS, propertyName, 0, 0);
    }

    IptcTag(String structNS, String structName, String propertyNS, String propertyName, int iptcLength, int iimDataSetNumber) {
        mStructNS = structNS;
        mStructName = structName;
        mPropertyNS = propertyNS;
        mPropertyName = propertyName;
        mIptcLength = iptcLength;
        mIimDataSetNumber = iimDataSetNumber;
    }

    public String getPropertyNS() {
        return mPropertyNS;
    }

    public String getPropertyName() {
        return mPropertyName;
    }

    public String getStructNS() {
        return mStructNS;
    }

    public String getStructName() {
        return mStructName;
    }

    /** @return the longest value in characters, 0 when there is no limit */
    public int getIptcLength() {
        return mIptcLength;
    }

    /** @return the IPTC-IIM data set (record << 8 | number), 0 when the tag is written to XMP only */
    public int getIimDataSetNumber() {
        return mIimDataSetNumber;
    }
}
