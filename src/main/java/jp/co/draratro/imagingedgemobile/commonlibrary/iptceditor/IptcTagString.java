/*
 * Defines a flat set of string constants that name IPTC metadata fields, grouped by comment into
 * general, contact, destination, description and location fields. Each value is the constant's own
 * name without the COLUMN_ prefix, and no two constants share a value, so each string can serve as
 * a distinct key.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

/**
 * The class is package-private and declares only static constants, so only code in this package
 * can refer to these names.
 */
class IptcTagString {
    /**
     * Title / Object Name
     */
    static final String COLUMN_TITLE_OBJECT_NAME = "TITLE_OBJECT_NAME";
    /**
     * Edit Status
     */
    static final String COLUMN_EDIT_STATUS = "EDIT_STATUS";
    /**
     * Category
     */
    static final String COLUMN_CATEGORY = "CATEGORY";
    /**
     * Supp Category 1
     */
    static final String COLUMN_SUPP_CAT_1 = "SUPP_CAT_1";
    /**
     * Supp Category 2
     */
    static final String COLUMN_SUPP_CAT_2 = "SUPP_CAT_2";
    /**
     * Supp Category 3
     */
    static final String COLUMN_SUPP_CAT_3 = "SUPP_CAT_3";
    /**
     * Keywords
     */
    static final String COLUMN_KEYWORDS = "KEYWORDS";
    /**
     * Creator Photographer
     */
    static final String COLUMN_CREATOR_PHOTOGRAPHER = "CREATOR_PHOTOGRAPHER";
    /**
     * Creators Job Title
     */
    static final String COLUMN_CREATORS_JOB_TITLE = "CREATORS_JOB_TITLE";
    /**
     * Credit
     */
    static final String COLUMN_CREDIT = "CREDIT";
    /**
     * Source
     */
    static final String COLUMN_SOURCE = "SOURCE";
    /**
     * Copyright
     */
    static final String COLUMN_COPYRIGHT = "COPYRIGHT";

    /**
     * Description Caption - Writer / Editor
     */
    static final String COLUMN_DESCRIPTION_WRITERS = "DESCRIPTION_WRITERS";
    /**
     * Description Caption
     */
    static final String COLUMN_DESCRIPTION_CAPTION = "DESCRIPTION_CAPTION";
    /**
     * The organisation code and the organisation name below are separate keys and should stay
     * distinct if either is renamed.
     */
    static final String COLUMN_FEATURED_ORG_CODE = "FEATURED_ORG_CODE";

    static final String COLUMN_FEATURED_ORG_NAME = "FEATURED_ORG_NAME";
    /**
     * Kept apart from COLUMN_COPYRIGHT and COLUMN_COPYRIGHT_OWNERS, each of which has its own
     * value.
     */
    static final String COLUMN_COPYRIGHT_URL = "COPYRIGHT_URL";
    /**
     * Copyright Owners
     */
    static final String COLUMN_COPYRIGHT_OWNERS = "COPYRIGHT_OWNERS";
    /**
     * ModelAges
     */
    static final String COLUMN_MODEL_AGES = "MODEL_AGES";
    /**
     * IPTC Subject Code
     */
    static final String COLUMN_IPTC_SUBJECT_CODE = "IPTC_SUBJECT_CODE";
    /**
     * Intellectual Genre
     */
    static final String COLUMN_INTELLECTUAL_GENRE = "INTELLECTUAL_GENRE";
    /**
     * IPTC Scene
     */
    static final String COLUMN_IPTC_SCENE = "IPTC_SCENE";
    /**
     * Special Instructions
     */
    static final String COLUMN_SPECIAL_INSTRUCTIONS = "SPECIAL_INSTRUCTIONS";
    /**
     * Rights Usage Terms
     */
    static final String COLUMN_RIGHTS_USAGE_TERMS = "RIGHTS_USAGE_TERMS";
    /**
     * Image Creators
     */
    static final String COLUMN_IMAGE_CREATORS = "IMAGE_CREATORS";
    /**
     * Persons Shown
     */
    static final String COLUMN_PERSONS_SHOWN = "PERSONS_SHOWN";
    /**
     * Additional Model Info
     */
    static final String COLUMN_ADDL_MODEL_INFO = "ADDL_MODEL_INFO";

    /* Contact */
    static final String COLUMN_CONTACT_ADDRESS = "CONTACT_ADDRESS";
    /**
     * The contact fields all use the CONTACT_ prefix, so they never collide with the similarly
     * named location keys such as CITY- or COUNTRY-based ones further down.
     */
    static final String COLUMN_CONTACT_CITY = "CONTACT_CITY";
    static final String COLUMN_CONTACT_STATE = "CONTACT_STATE";
    static final String COLUMN_CONTACT_ZIP = "CONTACT_ZIP";
    static final String COLUMN_CONTACT_COUNTRY = "CONTACT_COUNTRY";
    /**
     * Phones, emails and web URLs have plural names, unlike the single-valued address parts above.
     */
    static final String COLUMN_CONTACT_PHONES = "CONTACT_PHONES";
    static final String COLUMN_CONTACT_EMAILS = "CONTACT_EMAILS";
    static final String COLUMN_CONTACT_WEB_URLS = "CONTACT_WEB_URLS";
    /* Destination */
    static final String COLUMN_JOB_ID_TRANS_REF = "JOB_ID_TRANS_REF";  /* Job ID (Trans Ref) */
    /* Description */
    static final String COLUMN_HEADLINE = "HEADLINE";
    /* Location */
    static final String COLUMN_EVENT = "EVENT";
    static final String COLUMN_WORLD_REGION = "WORLD_REGION";
    /**
     * COUNTRY_CODE and ISO_COUNTRY_CODE are different strings, so they act as two separate fields
     * and not as aliases.
     */
    static final String COLUMN_COUNTRY_CODE = "COUNTRY_CODE";
    static final String COLUMN_ISO_COUNTRY_CODE = "ISO_COUNTRY_CODE";
    /**
     * The event location and the taken-and-shown location each have their own city and country
     * keys, giving four distinct entries.
     */
    static final String COLUMN_EVENT_AND_LOCATION_CITY = "EVENT_AND_LOCATION_CITY";
    static final String COLUMN_EVENT_AND_LOCATION_COUNTRY = "EVENT_AND_LOCATION_COUNTRY";
    static final String COLUMN_LOCATIONS_TAKEN_AND_SHOWN_CITY = "LOCATIONS_TAKEN_AND_SHOWN_CITY";
    static final String COLUMN_LOCATIONS_TAKEN_AND_SHOWN_COUNTRY = "LOCATIONS_TAKEN_AND_SHOWN_COUNTRY";
    /**
     * STATE_PROVINCE, STATE and CONTACT_STATE are three separate keys, so giving two of them the
     * same value would merge their fields.
     */
    static final String COLUMN_STATE_PROVINCE = "STATE_PROVINCE";
    static final String COLUMN_SUBLOCATION = "SUBLOCATION";
    static final String COLUMN_STATE = "STATE";
    static final String COLUMN_LOCATION = "LOCATION";
}
