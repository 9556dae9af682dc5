package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.options.PropertyOptions;
import com.adobe.xmp.options.SerializeOptions;
import com.adobe.xmp.properties.XMPProperty;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Class for management of metadata (IPTC) described in XMP
 */
public final class IptcMeta {

    /**
     * XMP array indices start at 1, so this addresses the first item.
     */
    private static final int DEFAULT_INDEX = 1;
    /**
     * This builds an XMP array item path, for example "Name[1]", for the struct accessors.
     */
    private static final String ARRAY_TEMPLATE = "%s[%d]";
    private static final String ARRAY_CSV_DELIMITER = ", ";
    /**
     * This is the capacity for the whole payload, including the 29-byte identifier. That leaves
     * 65534 - 29 = 65505 bytes for the serialized packet. A larger packet makes getPayload return
     * null instead of a truncated payload.
     */
    private static final int APP1_XMP_MAX_SIZE = 65534;

    /**
     * This is the APP1 namespace string plus its terminating NUL, 29 bytes in all. getPayload
     * writes it ahead of the packet and the byte-array newInstance strips it again, so both sides
     * must use this same array.
     */
    static final byte[] XMP_IDENTIFIER = new byte[]{
            // "http://ns.adobe.com/xap/1.0/"
            0x68, 0x74, 0x74, 0x70, 0x3a, 0x2f
            , 0x2f, 0x6e, 0x73, 0x2e, 0x61, 0x64
            , 0x6f, 0x62, 0x65, 0x2e, 0x63, 0x6f
            , 0x6d, 0x2f, 0x78, 0x61, 0x70, 0x2f
            , 0x31, 0x2e, 0x30, 0x2f, 0x00
    };

    private XMPMeta mXmpMeta;
    private final String mExifDateString;
    private final String mExifOffsetTime;

    static IptcMeta newInstance(byte[] xmpIptcData, String exifDateString, String exifOffsetTime) throws XMPException {
        // Strips the leading XMP_IDENTIFIER (29 bytes) so only the XMP packet reaches the parser.
        // The input must start with that identifier. Input shorter than 29 bytes makes copyOfRange
        // throw IllegalArgumentException before any parsing.
        byte[] replaceable = Arrays.copyOfRange(xmpIptcData, XMP_IDENTIFIER.length, xmpIptcData.length);
        return new IptcMeta(replaceable, exifDateString, exifOffsetTime);
    }

    static IptcMeta newInstance(String exifDateString, String exifOffsetTime) throws XMPException {
        return new IptcMeta(exifDateString, exifOffsetTime);
    }

    private IptcMeta(String exifDateString, String exifOffsetTime) throws XMPException {
        mExifDateString = exifDateString;
        mExifOffsetTime = exifOffsetTime;

        try {
            // The photomechanic prefix is registered in the global schema registry before the
            // packet is created, so properties in that namespace serialize with it.
            XMPMetaFactory.getSchemaRegistry()
                    .registerNamespace("http://ns.camerabits.com/photomechanic/1.0/", "photomechanic");
            mXmpMeta = XMPMetaFactory.create();

        } catch (XMPException xe) {
            // The exception is logged and rethrown, so the caller never receives a half-built
            // instance.
            Log.e("", xe.toString());
            xe.printStackTrace();
            throw xe;
        }
    }

    IptcMeta(String xmpIptcData, String exifDateString, String exifOffsetTime) throws XMPException {
        mExifDateString = exifDateString;
        mExifOffsetTime = exifOffsetTime;

        try {
            XMPMetaFactory.getSchemaRegistry()
                    .registerNamespace("http://ns.camerabits.com/photomechanic/1.0/", "photomechanic");
            // Registration happens before parsing so the photomechanic namespace is known while
            // the string is read.
            mXmpMeta = XMPMetaFactory.parseFromString(xmpIptcData);

        } catch (XMPException xe) {
            Log.e("", xe.toString());
            xe.printStackTrace();
            throw xe;
        }
    }

    IptcMeta(byte[] xmpIptcData, String exifDateString, String exifOffsetTime) throws XMPException {
        mExifDateString = exifDateString;
        mExifOffsetTime = exifOffsetTime;

        try {
            XMPMetaFactory.getSchemaRegistry()
                    .registerNamespace("http://ns.camerabits.com/photomechanic/1.0/", "photomechanic");
            // The buffer must be the bare packet, without the 29-byte identifier; newInstance
            // strips it.
            mXmpMeta = XMPMetaFactory.parseFromBuffer(xmpIptcData);

        } catch (XMPException xe) {
            Log.e("", xe.toString());
            xe.printStackTrace();
            throw xe;
        }
    }

    /**
     * Obtain EXIF or IPTC tag values
     *
     * @param tag the tag of IPTC
     * @return the value of IPTC tag
     */
    public String getValue(@NonNull final IptcTag tag) {
        if (mXmpMeta == null) {
            return null;
        }
        String result = null;
        try {
            // Any XMPException is logged and null is returned, so null here means either missing
            // or unreadable.
            switch (tag) {
                case DESCRIPTION_CAPTION:
                case COPYRIGHT:
                case RIGHTS_USAGE_TERMS:
                case EVENT:
                case TITLE_OBJECT_NAME:
                    // No generic language is given and "x-default" is the specific one, so only
                    // the default-language entry is read.
                    result = getArrayAltTextItem(tag.getPropertyNS(), tag.getPropertyName(), null, "x-default");
                    break;

                case KEYWORDS:
                case PERSONS_SHOWN:
                case FEATURED_ORG_NAME:
                case FEATURED_ORG_CODE:
                case IPTC_SCENE:
                case CREATOR_PHOTOGRAPHER:
                case IPTC_SUBJECT_CODE:
                case MODEL_AGES:
                    // Items are trimmed, blanks skipped, duplicates removed, and the rest joined
                    // with ", ". An absent array gives "" rather than null.
                    result = getArrayItemAll(tag.getPropertyNS(), tag.getPropertyName());
                    break;

                case SUPP_CAT_1:
                    result = getArrayItem(tag.getPropertyNS(), tag.getPropertyName(), 1);
                    break;

                case SUPP_CAT_2:
                    result = getArrayItem(tag.getPropertyNS(), tag.getPropertyName(), 2);
                    break;

                case SUPP_CAT_3:
                    result = getArrayItem(tag.getPropertyNS(), tag.getPropertyName(), 3);
                    break;

                case DESCRIPTION_WRITERS:
                case HEADLINE:
                case CREATORS_JOB_TITLE:
                case CREDIT:
                case SOURCE:
                case COPYRIGHT_URL:
                case EVENT_AND_LOCATION_CITY:
                case LOCATION:
                case STATE_PROVINCE:
                case EVENT_AND_LOCATION_COUNTRY:
                case ISO_COUNTRY_CODE:
                case INTELLECTUAL_GENRE:
                case JOB_ID_TRANS_REF:
                case SPECIAL_INSTRUCTIONS:
                case EDIT_STATUS:
                case CATEGORY:
                case ADDL_MODEL_INFO:
                    result = getPropertyString(tag.getPropertyNS(), tag.getPropertyName());
                    break;

                case DATE:
                    // Only photoshop:DateCreated is read here. xmp:CreateDate, which setValue also
                    // writes, is never consulted.
                    result = getPropertyString("http://ns.adobe.com/photoshop/1.0/", "DateCreated");
                    break;

                case SUBLOCATION:
                case LOCATIONS_TAKEN_AND_SHOWN_CITY:
                case STATE:
                case LOCATIONS_TAKEN_AND_SHOWN_COUNTRY:
                case COUNTRY_CODE:
                case WORLD_REGION:
                case COPYRIGHT_OWNERS:
                case IMAGE_CREATORS:
                    // Only the first struct of the array (DEFAULT_INDEX) is read. Later entries
                    // are ignored.
                    result = getArrayStructItem(tag.getStructNS(), tag.getStructName(), DEFAULT_INDEX, tag.getPropertyNS(),
                            tag.getPropertyName());
                    break;

                case CONTACT_ADDRESS:
                case CONTACT_CITY:
                case CONTACT_STATE:
                case CONTACT_ZIP:
                case CONTACT_COUNTRY:
                case CONTACT_EMAILS:
                case CONTACT_PHONES:
                case CONTACT_WEB_URLS:
                    result = getStructField(tag.getStructNS(), tag.getStructName(), tag.getPropertyNS(), tag.getPropertyName());
                    break;

                default:
                    break;
            }
        } catch (XMPException xe) {
            Log.e("", xe.toString());
            xe.printStackTrace();
        }

        return result;
    }

    /**
     * Set their EXIF or IPTC tag values
     *
     * @param tag   the tag of IPTC
     * @param value a value to set
     */
    public void setValue(@NonNull final IptcTag tag, final String value) {
        if (mXmpMeta == null) {
            return;
        }
        try {
            switch (tag) {
                case DESCRIPTION_CAPTION:
                case COPYRIGHT:
                case RIGHTS_USAGE_TERMS:
                case EVENT:
                case TITLE_OBJECT_NAME:
                    // The whole alt-text array is deleted first, so entries in languages other
                    // than x-default are dropped and only x-default is written back. If
                    // setLocalizedText then fails, the exception is only logged and the property
                    // stays deleted.
                    mXmpMeta.deleteProperty(tag.getPropertyNS(), tag.getPropertyName());
                    setArrayAltTextItem(tag.getPropertyNS(),
                            tag.getPropertyName(), null, "x-default", value);
                    break;

                case KEYWORDS:
                case PERSONS_SHOWN:
                case FEATURED_ORG_NAME:
                case FEATURED_ORG_CODE:
                case IPTC_SCENE:
                case IPTC_SUBJECT_CODE:
                case MODEL_AGES:
                    // The existing array is always replaced as a whole. A null or empty value
                    // leaves the property deleted.
                    setArrayNormalItemAll(tag.getPropertyNS(), tag.getPropertyName(), value);
                    break;

                case CREATOR_PHOTOGRAPHER:
                    // Creator is written as an ordered array (rdf:Seq). The other list tags above
                    // are written as unordered rdf:Bag arrays.
                    setArrayOrderItemAll(tag.getPropertyNS(), tag.getPropertyName(), value);
                    break;

                case SUPP_CAT_1:
                    // An existing item at the index is overwritten. Otherwise the value is
                    // appended at the end of the array, so it lands at the requested index only
                    // when all lower indices already exist. Writing SUPP_CAT_1, 2, 3 in that order
                    // keeps the positions aligned.
                    setArrayNormalItem(tag.getPropertyNS(), tag.getPropertyName(), 1, value);
                    break;

                case SUPP_CAT_2:
                    setArrayNormalItem(tag.getPropertyNS(), tag.getPropertyName(), 2, value);
                    break;

                case SUPP_CAT_3:
                    setArrayNormalItem(tag.getPropertyNS(), tag.getPropertyName(), 3, value);
                    break;

                case DESCRIPTION_WRITERS:
                case HEADLINE:
                case CREATORS_JOB_TITLE:
                case CREDIT:
                case SOURCE:
                case COPYRIGHT_URL:
                case EVENT_AND_LOCATION_CITY:
                case LOCATION:
                case STATE_PROVINCE:
                case EVENT_AND_LOCATION_COUNTRY:
                case ISO_COUNTRY_CODE:
                case INTELLECTUAL_GENRE:
                case JOB_ID_TRANS_REF:
                case SPECIAL_INSTRUCTIONS:
                case EDIT_STATUS:
                case CATEGORY:
                case ADDL_MODEL_INFO:
                    mXmpMeta.setProperty(tag.getPropertyNS(), tag.getPropertyName(), value);
                    break;

                case DATE:
                    // The same value goes into both photoshop:DateCreated and xmp:CreateDate so
                    // the two date properties stay in step.
                    mXmpMeta.setProperty("http://ns.adobe.com/photoshop/1.0/", "DateCreated", value);
                    mXmpMeta.setProperty("http://ns.adobe.com/xap/1.0/", "CreateDate", value);
                    break;

                case SUBLOCATION:
                case LOCATIONS_TAKEN_AND_SHOWN_CITY:
                case STATE:
                case LOCATIONS_TAKEN_AND_SHOWN_COUNTRY:
                case COUNTRY_CODE:
                case WORLD_REGION:
                    // Only the first struct of the array is written. An empty struct item is
                    // appended first when none exists at that index.
                    setArrayStructItem(tag.getStructNS(), tag.getStructName(), DEFAULT_INDEX, tag.getPropertyNS(),
                            tag.getPropertyName(), value);
                    break;

                case COPYRIGHT_OWNERS:
                case IMAGE_CREATORS:
                    // These struct arrays are created ordered (rdf:Seq). The ones above are
                    // unordered bags.
                    setArrayOrderStructItem(tag.getStructNS(), tag.getStructName(), DEFAULT_INDEX, tag.getPropertyNS(),
                            tag.getPropertyName(), value);
                    break;

                case CONTACT_ADDRESS:
                case CONTACT_CITY:
                case CONTACT_STATE:
                case CONTACT_ZIP:
                case CONTACT_COUNTRY:
                case CONTACT_EMAILS:
                case CONTACT_PHONES:
                case CONTACT_WEB_URLS:
                    mXmpMeta.setStructField(tag.getStructNS(), tag.getStructName(), tag.getPropertyNS(), tag.getPropertyName(), value);
                    break;

                default:
                    break;
            }
        } catch (XMPException xe) {
            Log.e("", xe.toString());
            xe.printStackTrace();
        }
    }

    /**
     * Obtain a byte array for Payload part
     * of APP1 segment of XMP data
     *
     * @param omitPacketWrapper set true to exclude XMP wrapper from output
     * @return Payload part of APP1 segment of XMP data as byte array
     */
    byte[] getPayload(final boolean omitPacketWrapper) {
        if (mXmpMeta == null) {
            return null;
        }
        byte[] result = null;
        try {
            ByteBuffer buff = ByteBuffer.allocate(APP1_XMP_MAX_SIZE);
            buff.put(XMP_IDENTIFIER);
            SerializeOptions serializeOptions = new SerializeOptions();
            // A single-space newline and empty indent keep the serialized packet on one line
            // without indentation, which keeps its size down against the APP1 limit.
            serializeOptions.setNewline(" ");
            serializeOptions.setIndent("");
            serializeOptions.setOmitPacketWrapper(omitPacketWrapper);
            buff.put(XMPMetaFactory.serializeToBuffer(mXmpMeta, serializeOptions));
            ((Buffer) buff).flip();
            result = new byte[buff.remaining()];
            buff.get(result);
        } catch (XMPException | BufferOverflowException ex) {
            Log.e("", ex.toString());
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Obtain a byte array of XMP data for image file
     *
     * @return XMP data as byte array
     */
    byte[] getPayload() {
        return getPayload(false);
    }

    /**
     * Obtain a serialized XMP like below
     * <pre>
     * {@code
     * <x:xmpmeta xmlns:x="adobe:ns:meta/">
     * <rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
     * <rdf:Description rdf:about=""
     * \t xmlns:dc="http://purl.org/dc/elements/1.1/">
     * <dc:title>
     * <rdf:Alt>
     * <rdf:li xml:lang="x-default">test.</rdf:li>
     * </rdf:Alt>
     * </dc:title>
     * </rdf:Description>
     * <rdf:Description rdf:about=""
     * \t xmlns:xmp="http://ns.adobe.com/xap/1.0/">
     * \t<xmp:CreateDate>2020-05-25T15:56:25 </xmp:CreateDate>
     * </rdf:Description>
     * </rdf:RDF>
     * </x:xmpmeta>
     * }
     * </pre>
     *
     * @return XMP like above as {@link String}
     */
    public String getString() {
        if (mXmpMeta == null) {
            return null;
        }
        String result = null;
        try {
            SerializeOptions serializeOptions = new SerializeOptions();
            serializeOptions.setNewline(" ");
            serializeOptions.setIndent("");
            // The default packet wrapper is kept and no identifier is prepended, unlike
            // getPayload.
            result = XMPMetaFactory.serializeToString(mXmpMeta, serializeOptions);
        } catch (XMPException e) {
            Log.e("", e.toString());
            e.printStackTrace();

        }
        return result;
    }

    private Date getExifDate() {
        return ExifEdit.getExifDate(mExifDateString);
    }

    private String getExifOffsetTime() {
        return mExifOffsetTime;
    }

    /**
     * Every tag is written, including those with a null value in iptcData. For array and alt-text
     * tags that deletes any existing property.
     */
    void writeIptcData(@NonNull final IptcData iptcData) {
        for (IptcTag tag : IptcTag.values()) {
            String value = (iptcData.getValue(tag));
            setValue(tag, value);
        }
    }

    public IptcData createIptcData() {
        IptcData result = new IptcData();
        for (IptcTag tag : IptcTag.values()) {
            result.setValue(tag, getValue(tag));
        }
        Date exifDate = getExifDate();
        result.setExifDate(exifDate);
        String offsetTime = getExifOffsetTime();
        // The offset is passed along even when no EXIF date exists.
        result.setOffsetTime(offsetTime);

        // Fall back to the EXIF date when the IPTC DATE is empty
        if (TextUtils.isEmpty(result.getValue(IptcTag.DATE)) && exifDate != null) {
            result.setValue(IptcTag.DATE, IptcData.getFormattedDateString(exifDate, offsetTime));
        }
        return result;
    }

    // ///////////////////////////////
    // property utils
    // ///////////////////////////////

    /**
     * Get a value of the Property element
     *
     * @param propNS   Property namespace.
     * @param propName Property uri.
     * @return the value or null if no property exists
     * @throws XMPException See {@link XMPMeta#doesPropertyExist(String, String)}
     *                      See {@link XMPMeta#getPropertyString(String, String)}
     */
    private String getPropertyString(final String propNS, final String propName) throws XMPException {

        String result = null;
        // A missing property returns null instead of being looked up.
        if (mXmpMeta.doesPropertyExist(propNS, propName)) {
            result = mXmpMeta.getPropertyString(propNS, propName);
        }
        return result;
    }

    /**
     * Get a value of field in struct
     *
     * <pre>
     * {@code
     * <rdf:Bag>
     * <rdf:li rdf:parseType="Resource">
     * <Iptc4xmpCore:CreatorContactInfo rdf:parseType="Resource">
     * <Iptc4xmpCore:CiEmailWork>...</Iptc4xmpCore:CiEmailWork>
     * </Iptc4xmpCore:CreatorContactInfo>
     * </rdf:li>
     * </rdf:Bag>
     * }
     * </pre>
     *
     * @param structNS   Struct namespace.
     * @param structName Struct uri.
     * @param fieldNS    Field namespace.
     * @param fieldName  Field uri.
     * @return the value or null if no property exists
     * @throws XMPException See {@link XMPMeta#getStructField(String, String, String, String)}
     */
    private String getStructField(final String structNS,
                                  final String structName, final String fieldNS, final String fieldName) throws XMPException {

        String result = null;

        try {
            // A missing struct or field yields null. XMPException is passed to the caller.
            XMPProperty prop = mXmpMeta.getStructField(structNS, structName, fieldNS, fieldName);
            if (prop != null) {
                result = prop.getValue();
            } else {
                result = null;
            }
        } catch (XMPException e) {
            result = null;
            throw e;
        }

        return result;
    }

    // ///////////////////////////////
    // array utils
    // ///////////////////////////////

    /**
     * Get an item at the given index (starting at 1)
     * The array item may be an simple value, or a container that will be found in the resultant node's value.
     *
     * @param arrayNS   Array namespace.
     * @param arrayName Array uri.
     * @param index     the index of array item which is start with 1
     * @return the value of array item or null if the index is out of range.
     * @throws XMPException See {@link XMPMeta#getArrayItem(String, String, int)}
     */
    private String getArrayItem(final String arrayNS, final String arrayName, final int index) throws XMPException {

        String result = null;
        // An index beyond the array yields null, not an exception.
        XMPProperty arrayMeta = mXmpMeta.getArrayItem(arrayNS, arrayName, index);
        if (arrayMeta != null) {

            result = arrayMeta.getValue();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Get all items value of array joining by comma then removing duplicated entries
     *
     * @param arrayNS   Array namespace.
     * @param structUri Array uri.
     * @return string joining items by comma, empty if no item exists.
     * @throws XMPException See {@link XMPMeta#countArrayItems(String, String)}.
     *                      See {@link XMPMeta#getArrayItem(String, String, int)}.
     */
    private String getArrayItemAll(final String arrayNS, final String structUri) throws XMPException {

        StringBuilder value = new StringBuilder();
        int count = mXmpMeta.countArrayItems(arrayNS, structUri);

        // XMP array items are 1-based, so the loop runs 1..count inclusive.
        for (int i = 1; i <= count; i++) {
            XMPProperty arrayMeta = mXmpMeta.getArrayItem(arrayNS, structUri, i);
            if (arrayMeta != null) {

                String tmp = arrayMeta.getValue();
                if (tmp != null) {
                    tmp = tmp.trim();
                    joinString(value, tmp, ARRAY_CSV_DELIMITER);
                }
            }
        }
        // The joined string is cleaned again, which splits it on commas. Items "Tokyo, Japan" and
        // "Osaka" therefore come back as "Tokyo, Japan, Osaka", three values, and a later setValue
        // stores three items. Exact duplicates are also dropped here.
        return getCleanCopyCommaSeparatedValue(value.toString());
    }

    /**
     * Obtain an AltTextItem in given specific lang
     * <p>
     * <pre>
     * {@code
     * <rdf:Alt>
     * <rdf:li xml:lang="en-US">If you want to keep this image private, set it to "false".</rdf:li>
     * <rdf:li xml:lang="x-default">If you want to keep this image private, set it to "false".</rdf:li>
     * </rdf:Alt>
     * }
     * </pre>
     *
     * @param arrayNS           array namespace
     * @param arrayName         array uri
     * @param genericLang       nullable - the generic language
     * @param specificLang      nullable - the specific language
     * @return the value of AltTextItem or null if it does not exist
     * @throws XMPException See {@link XMPMeta#getLocalizedText(String, String, String, String)}
     */
    private String getArrayAltTextItem(final String arrayNS, final String arrayName,
                                       @Nullable final String genericLang, @Nullable final String specificLang) throws XMPException {

        String result = null;
        // Null is returned when the array has no matching language entry.
        XMPProperty arrayMeta = mXmpMeta.getLocalizedText(arrayNS, arrayName, genericLang, specificLang);
        if (arrayMeta != null) {

            result = arrayMeta.getValue();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Set a value of an arrayMeta item at the given index
     *
     * @param arrayNS   Array namespace.
     * @param arrayName Array uri.
     * @param index     the index of array item which is start with 1
     * @param value     a value to set
     * @throws XMPException See {@link XMPMeta#doesArrayItemExist(String, String, int)}
     *                      See {@link XMPMeta#setArrayItem(String, String, int, String)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     */
    private void setArrayNormalItem(final String arrayNS, final String arrayName,
                                    final int index, final String value) throws XMPException {

        if (mXmpMeta.doesArrayItemExist(arrayNS, arrayName, index)) {
            mXmpMeta.setArrayItem(arrayNS, arrayName, index, value);
        } else {
            // The options take effect only when the array does not exist yet and is created as an
            // unordered rdf:Bag.
            mXmpMeta.appendArrayItem(arrayNS, arrayName, new PropertyOptions().setArray(true), value, null);
        }

    }

    /**
     * Clean exist array and set them all
     * Filter blank and trim white space character before set
     *
     * @param arrayNS    Array namespace
     * @param arrayName  Array uri
     * @param multiLines items separated by comma or newline character
     * @throws XMPException See {@link XMPMeta#deleteProperty(String, String)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     */
    private void setArrayNormalItemAll(final String arrayNS, final String arrayName, String multiLines) throws XMPException {

        // The old array is removed first so the new items fully replace it rather than append to
        // it.
        mXmpMeta.deleteProperty(arrayNS, arrayName);
        if (TextUtils.isEmpty(multiLines)) {
            return;
        }
        // filter null or blank and trim before write.
        List<String> items = convertCsvToStringList(multiLines);
        for (String item : items) {
            String trimedItem = item.trim();
            if (TextUtils.isEmpty(trimedItem)) {
                continue;
            }
            mXmpMeta.appendArrayItem(arrayNS, arrayName, new PropertyOptions().setArray(true), trimedItem, null);
        }
    }

    /**
     * Set a value of an arrayMeta item in ordered option at the given index
     *
     * @param arrayNS   Array namespace.
     * @param arrayName Array uri.
     * @param index     the index of array item which is start with 1
     * @param value     a value to set
     * @throws XMPException See {@link XMPMeta#doesArrayItemExist(String, String, int)}
     *                      See {@link XMPMeta#setArrayItem(String, String, int, String)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     */
    private void setArrayOrderItem(final String arrayNS, final String arrayName,
                                   final int index, final String value) throws XMPException {

        if (mXmpMeta.doesArrayItemExist(arrayNS, arrayName, index)) {
            mXmpMeta.setArrayItem(arrayNS, arrayName, index, value);
        } else {
            // The ordered flag makes a newly created array an rdf:Seq.
            mXmpMeta.appendArrayItem(arrayNS, arrayName, new PropertyOptions().setArray(true).setArrayOrdered(true), value, null);
        }

    }

    /**
     * Clean exist array and set them all
     * Filter blank and trim white space character before set
     *
     * @param arrayNS     Array namespace
     * @param arrayName   Array uri
     * @param multiStirng joining items by comma character
     * @throws XMPException See {@link XMPMeta#deleteProperty(String, String)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     */
    private void setArrayOrderItemAll(final String arrayNS, final String arrayName, String multiStirng) throws XMPException {

        mXmpMeta.deleteProperty(arrayNS, arrayName);
        if (TextUtils.isEmpty(multiStirng)) {
            return;
        }
        // filter null or blank and trim before write.
        List<String> items = convertCsvToStringList(multiStirng);
        for (String item : items) {
            String trimedItem = item.trim();
            if (TextUtils.isEmpty(trimedItem)) {
                continue;
            }
            mXmpMeta.appendArrayItem(arrayNS, arrayName, new PropertyOptions().setArray(true).setArrayOrdered(true), trimedItem, null);
        }
    }

    /**
     * Set an item of an alternate array for the given languages
     *
     * @param arrayNS      AltText namespace.
     * @param arrayUri     AltText uri.
     * @param genericLang  nullable - AltText generic language.
     * @param specificLang AltText specific language.
     * @param value        a value to set
     * @throws XMPException See {@link XMPMeta#setLocalizedText(String, String, String, String, String)}
     */
    private void setArrayAltTextItem(final String arrayNS, final String arrayUri, @Nullable final String genericLang,
                                     @Nullable final String specificLang, final String value) throws XMPException {

        mXmpMeta.setLocalizedText(arrayNS, arrayUri, genericLang, specificLang, value);
    }

    /**
     * Get a value of field in struct at the given index of a struct array
     *
     * <pre>
     * {@code
     * <rdf:Bag>
     * <rdf:li rdf:parseType="Resource">
     * <Iptc4xmpCore:CreatorContactInfo rdf:parseType="Resource">
     * <Iptc4xmpCore:CiEmailWork>...</Iptc4xmpCore:CiEmailWork>
     * </Iptc4xmpCore:CreatorContactInfo>
     * </rdf:li>
     * </rdf:Bag>
     * }
     * </pre>
     *
     * @param structNS   Struct namespace.
     * @param structName Struct uri.
     * @param index      the index of array item which is start with 1
     * @param fieldNS    Field namespace.
     * @param fieldName  Field uri.
     * @return the value or null if no property exists
     * @throws XMPException See {@link XMPMeta#getStructField(String, String, String, String)}
     */
    private String getArrayStructItem(final String structNS, final String structName,
                                      final int index, final String fieldNS, final String fieldName) throws XMPException {
        String result = null;

        try {
            XMPProperty prop = mXmpMeta.getStructField(
                    structNS,
                    String.format(Locale.ROOT, ARRAY_TEMPLATE, structName, index),
                    fieldNS,
                    fieldName);
            if (prop != null) {
                result = prop.getValue();
            } else {
                result = null;
            }

        } catch (XMPException e) {
            result = null;
            throw e;
        }

        return result;
    }

    /**
     * Set a struct of StructArray to field
     *
     * @param structNS  Struct namespace.
     * @param structUri Struct uri.
     * @param index     the index of array item which is start with 1
     * @param fieldNS   Field namespace.
     * @param fieldUri  Field uri.
     * @param value     a value to set
     * @throws XMPException See {@link XMPMeta#doesArrayItemExist(String, String, int)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     *                      See {@link XMPMeta#setStructField(String, String, String, String, String)}
     */
    private void setArrayStructItem(final String structNS,
                                    final String structUri, final int index, final String fieldNS, final String fieldUri, final String value) throws XMPException {
        // An empty struct item is appended only when the index is missing. This reaches the
        // requested index only when it is at most count + 1, which holds for DEFAULT_INDEX on an
        // empty array.
        if (!mXmpMeta.doesArrayItemExist(structNS, structUri, index)) {
            mXmpMeta.appendArrayItem(structNS, structUri, new PropertyOptions().setArray(true), null, new PropertyOptions().setStruct(true));
        }
        // The field is set on the struct at the given index, which now exists.
        mXmpMeta.setStructField(structNS, String.format(Locale.ROOT, ARRAY_TEMPLATE, structUri, index), fieldNS, fieldUri, value);
    }

    /**
     * Set a struct of ordered StructArray to field
     *
     * @param structNS  Struct namespace.
     * @param structUri Struct uri.
     * @param index     the index of array item which is start with 1
     * @param fieldNS   Field namespace.
     * @param fieldUri  Field uri.
     * @param value     a value to set
     * @throws XMPException See {@link XMPMeta#doesArrayItemExist(String, String, int)}
     *                      See {@link XMPMeta#appendArrayItem(String, String, PropertyOptions, String, PropertyOptions)}
     *                      See {@link XMPMeta#setStructField(String, String, String, String, String)}
     */
    private void setArrayOrderStructItem(
            final String structNS, final String structUri, final int index,
            final String fieldNS, final String fieldUri, final String value) throws XMPException {
        if (!mXmpMeta.doesArrayItemExist(structNS, structUri, index)) {
            mXmpMeta.appendArrayItem(
                    structNS,
                    structUri,
                    new PropertyOptions().setArray(true).setArrayOrdered(true),
                    null,
                    new PropertyOptions().setStruct(true)
            );
        }
        mXmpMeta.setStructField(
                structNS,
                String.format(Locale.ROOT, ARRAY_TEMPLATE, structUri, index),
                fieldNS,
                fieldUri,
                value
        );
    }

    void removeProperty(final String propNS, final String propUri) {
        if (mXmpMeta.doesPropertyExist(propNS, propUri)) {
            mXmpMeta.deleteProperty(propNS, propUri);
        }
    }

    /**
     * Convert comma separated string of multi lines to {@link List} of {@link String}
     * <p>
     *     Filter blank, trim white space character and remove duplicated entries
     * </p>
     *
     * @param multiLines Comma Separated Value for convert
     * @return converted List
     */
    @NonNull
    public static List<String> convertCsvToStringList(final String multiLines) {
        // LinkedHashSet keeps the first occurrence of each value in input order and drops later
        // exact, case-sensitive duplicates. For example, "a, b, a, B" gives [a, b, B].
        LinkedHashSet<String> result = new LinkedHashSet<>();
        // The "\r" alternative is tried before "\r\n", so a CRLF pair splits into an empty piece.
        // The blank filter below drops that piece. multiLines must not be null, or split throws
        // NullPointerException.
        String[] tmp = multiLines.split(",|\n|\r|\r\n");
        for (String item : tmp) {
            String trimed = item.trim();
            if (!TextUtils.isEmpty(trimed)) {
                result.add(trimed);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Convert {@link List} of {@link String} to comma separated string
     *
     * @param items the array to convert
     * @return converted Comma Separated Value
     */
    public static String convertStringListToCsv(@NonNull final List<String> items) {
        StringBuilder result = new StringBuilder();
        for (String item : items) {
            // Each item is trimmed and empty ones are skipped. A null item throws
            // NullPointerException.
            joinString(result, item.trim(), ARRAY_CSV_DELIMITER);
        }
        return result.toString();
    }

    private static void joinString(
            @NonNull final StringBuilder value,
            @NonNull final String item,
            @NonNull final String delimiter
    ) {
        // Empty items are skipped, and the delimiter goes only between items, never before the
        // first.
        if (!TextUtils.isEmpty(item)) {
            if (value.length() > 0) {
                value.append(delimiter);
            }
            value.append(item);
        }
    }

    /**
     * Convert Comma Separated Value for clean copy to another XMP
     * <pre>{@code
     * getCleanCopyCommaSeparatedValue(", , a, b,c ,\n \r ,\t,") returns "a, b, c"
     * }</pre>
     *
     * @param multiLines Comma Separated Value for convert
     * @return  cleaned Comma Separated Value
     */
    @NonNull
    public static String getCleanCopyCommaSeparatedValue(final String multiLines) {
        // The output is already split, trimmed and joined by ", ", so applying this again returns
        // the same string.
        return convertStringListToCsv(convertCsvToStringList(multiLines));
    }

}
