/*
 * Holds the XMP element and attribute local names used by the IPTC editor, grouped under the
 * Dublin Core, IPTC Core, PhotoMechanic, Photoshop, XMP Rights, IPTC Extension and PLUS headings,
 * plus a few basic XMP fields. Only local names are stored, so the namespace a name belongs to
 * comes from the code that uses it, not from the constant itself.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

/**
 * 利用するXMPのタグ名/アトリビュート名等の定数定義クラス.
 */

interface IptcConst {

    // dc
    String TAG_NAME_DC_TITLE = "title";
    /**
     * A value here only has to match the local name used in the XMP packet; any change to the
     * string changes which property is read or written.
     */
    String TAG_NAME_DC_DESCRIPTION = "description";
    String TAG_NAME_DC_CREATOR = "creator";
    String TAG_NAME_DC_SUBJECT = "subject";
    String TAG_NAME_DC_RIGHTS = "rights";

    // iptc core
    String TAG_NAME_IPTCCORE_CREATOR_CONTACT_INFO = "CreatorContactInfo";
    String TAG_NAME_IPTCCORE_SUBJECT_CODE = "SubjectCode";
    String TAG_NAME_IPTCCORE_SCENE = "Scene";
    String ATTR_NAME_IPTCCORE_CIADR_EXTADR = "CiAdrExtadr";
    String ATTR_NAME_IPTCCORE_CIADR_CITY = "CiAdrCity";
    String ATTR_NAME_IPTCCORE_CIADR_REGION = "CiAdrRegion";
    String ATTR_NAME_IPTCCORE_CIADR_PCODE = "CiAdrPcode";
    String ATTR_NAME_IPTCCORE_CIADR_CTRY = "CiAdrCtry";
    String ATTR_NAME_IPTCCORE_CITEL_WORK = "CiTelWork";
    String ATTR_NAME_IPTCCORE_CIURL_WORK = "CiUrlWork";
    String ATTR_NAME_IPTCCORE_CIEMAIL_WORK = "CiEmailWork";

    String ATTR_NAME_IPTCCORE_COUNTRY_CODE = "CountryCode";
    String ATTR_NAME_IPTCCORE_INTELLECTUAL_GENRE = "IntellectualGenre";
    String ATTR_NAME_IPTCCORE_LOCATION = "Location";

    // PhotoMechanic
    String NS_PHOTOMECHANIC = "http://ns.camerabits.com/photomechanic/1.0/";
    String PHOTOMECHANIC_PREFIX = "photomechanic";
    String ATTR_NAME_PHOTOMECHANIC_EDIT_STATUS = "EditStatus";

    // xmp photoshop
    String TAG_NAME_PHOTOSHOP_SUPPLEMENTAL_CATEGORIES = "SupplementalCategories";
    String ATTR_NAME_PHOTOSHOP_CITY = "City";
    String ATTR_NAME_PHOTOSHOP_STATE = "State";
    String ATTR_NAME_PHOTOSHOP_COUNTRY = "Country";
    String ATTR_NAME_PHOTOSHOP_CATEGORY = "Category";
    String ATTR_NAME_PHOTOSHOP_HEADLINE = "Headline";
    String ATTR_NAME_PHOTOSHOP_CREDIT = "Credit";
    String ATTR_NAME_PHOTOSHOP_SOURCE = "Source";
    String ATTR_NAME_PHOTOSHOP_DATE_CREATED = "DateCreated";
    String ATTR_NAME_PHOTOSHOP_INSTRUCTIONS = "Instructions";
    String ATTR_NAME_PHOTOSHOP_AUTHORS_POSITION = "AuthorsPosition";
    String ATTR_NAME_PHOTOSHOP_CAPTION_WRITER = "CaptionWriter";
    String ATTR_NAME_PHOTOSHOP_TRANSMISSION_REFERENCE = "TransmissionReference";

    // xmp rights
    String TAG_NAME_XMP_RIGHTS_USAGE_TERMS = "UsageTerms";
    String ATTR_NAME_XMP_RIGHTS_WEB_STATEMENT = "WebStatement";

    // iptc ext
    String TAG_NAME_IPTCEXT_ORGANISATION_IN_IMAGE_CODE = "OrganisationInImageCode";
    String TAG_NAME_IPTCEXT_MODEL_AGE = "ModelAge";
    String TAG_NAME_IPTCEXT_ORGANISATION_IN_IMAGE_NAME = "OrganisationInImageName";
    String ATTR_NAME_IPTCEXT_ADDL_MODEL_INFO = "AddlModelInfo";
    String TAG_NAME_IPTCEXT_PERSON_IN_IMAGE = "PersonInImage";
    String TAG_NAME_IPTCEXT_EVENT = "Event";
    String TAG_NAME_IPTCEXT_LOCATION_CREATED = "LocationCreated";
    /**
     * The same string as ATTR_NAME_PHOTOSHOP_CITY, so the two constants differ only in the
     * namespace the caller pairs them with.
     */
    String ATTR_NAME_IPTCEXT_CITY = "City";
    /**
     * Equal to ATTR_NAME_IPTCCORE_COUNTRY_CODE; as with City, the namespace alone tells the two
     * properties apart.
     */
    String ATTR_NAME_IPTCEXT_COUNTRY_CODE = "CountryCode";
    String ATTR_NAME_IPTCEXT_SUBLOCATION = "Sublocation";
    String ATTR_NAME_IPTCEXT_PROVINCE_STATE = "ProvinceState";
    String ATTR_NAME_IPTCEXT_COUNTRY_NAME = "CountryName";
    String ATTR_NAME_IPTCEXT_WORLD_REGION = "WorldRegion";

    // plus
    String TAG_NAME_PLUS_COPYRIGHT_OWNER = "CopyrightOwner";
    String ATTR_NAME_PLUS_COPYRIGHT_OWNER_ID = "CopyrightOwnerID";
    String ATTR_NAME_PLUS_COPYRIGHT_OWNER_NAME = "CopyrightOwnerName";
    String TAG_NAME_PLUS_IMAGE_CREATOR = "ImageCreator";
    String ATTR_NAME_PLUS_IMAGE_CREATOR_ID = "ImageCreatorID";
    String ATTR_NAME_PLUS_IMAGE_CREATOR_NAME = "ImageCreatorName";

    // others
    String ATTR_NAME_XMP_RATING = "Rating";
    String ATTR_NAME_XMP_LABEL = "Label";
    String ATTR_NAME_XMP_CREATE_DATE = "CreateDate";
    /**
     * The local name of the xml:lang attribute that marks each language alternative, so it belongs
     * to the XML namespace rather than to any group above.
     */
    String ATTR_NAME_XML_LANG = "lang";


}
