/*
 * Holds one image's editable IPTC/XMP values, one string per IptcTag, together with a preset ID
 * and title, an EXIF date and a UTC offset string. Tag values and the preset title are written
 * only through setValue and setPresetTitle, which turn null into an empty string, cut values that
 * pass their limit and record which ones were cut. Because both constructors fill every tag, each
 * tag always holds a non-null value. getDiffIptcValue compares two instances tag by tag, and
 * getFormattedDateString builds date-time text from a Date and an offset.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * IPTC&XMPデータの管理クラス.
 */
public final class IptcData implements Serializable {

    /** バージョン識別子. */
    private static final long serialVersionUID = 2L;

    /** ISO8601形式. */
    private static final String DATE_FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss";

    /** IPTCプリセットで定義されていないことを表すID */
    public static final long INVALID_IPTC_PRESET_ID = -1;

    /** プリセットタイトルの最大文字数 */
    public static final int PRESET_TITLE_MAX_LENGTH = 40;

    /** IPTCデータの編集可能な項目名と値のMAPを保持するオブジェクト */
    private final Map<IptcTag, String> mIptcValueMap = new HashMap<>(IptcTag.values().length);

    /** EXIFが保持する日付情報を保持するオブジェクト */
    private Date mExifDate = null;

    /** プリセットID (何の値も持たない場合、INVALID_IPTC_PRESET_IDとする) */
    private long mPresetId = INVALID_IPTC_PRESET_ID;

    /** プリセットタイトル */
    private String mPresetTitle = "";

    /** プリセットタイトルの文字数が最大値を超えているか否か. */
    private boolean mIsPresetTitleOverLength;

    /** UTCオフセット(タイムゾーン)文字列. */
    private String mOffsetTime = "";

    /** IPTCバリューの値が最大値を超えている項目の集合. */
    private final Set<IptcTag> mIptcValueOverLengthSet = new HashSet<>(IptcTag.values().length);

    /** インポートデータか否かを表すフラグ */
    private boolean mIsImportData = false;

    /** コンストラクタ. */
    public IptcData() {
        mIsPresetTitleOverLength = false;

        // 各IPTCTagの初期値を空文字列に
        for (IptcTag tag : IptcTag.values()) {
            // Filling every tag here is what lets getValue and getDiffIptcValue treat every value
            // as non-null.
            setValue(tag, "");
        }
    }

    /** コピーコンストラクタ. <br>
     * IPTCバリューとプリセットタイトルをコピーする
     * @param obj コピー元のOBJECT
     */
    public IptcData(final IptcData obj) {
        // IPTCタグとバリューはコピーするが、DATEだけは空文字列になるように初期化する
        for (IptcTag tag : IptcTag.values()) {
            // DATE is skipped and cleared afterwards. The EXIF date, preset ID, offset and import
            // flag are not copied and keep their field defaults, so a copy always starts with
            // preset ID -1.
            if (tag != IptcTag.DATE) {
                this.setValue(tag, obj.getValue(tag));
            }
        }
        // プリセットタイトルはobjのものをコピーする
        this.setPresetTitle(obj.getPresetTitle());

        this.setValue(IptcTag.DATE , "");
    }

    /**
     * 指定されたIPTCタグ名に対するバリューの値を取得.
     * @param tag IPTCタグ名
     * @return バリュー
     */
    public String getValue(final IptcTag tag) {
        return mIptcValueMap.get(tag);
    }

    /**
     * 指定されたIPTCタグ名に対するバリューに値をセット.<br>
     * タグ内で値が超過していた場合にも、ここで先頭からタグ内で定義された文字数分の文字列を切り出してセットする。
     * @param tag IPTCタグ名
     * @param value セット値
     */
    public void setValue(final IptcTag tag, final String value) {
        String setValue = value;
        if (setValue == null) {
            setValue = "";
        }
        int tagLength = tag.getIptcLength();
        // A limit of zero or less means no limit, and lengths are counted in UTF-16 units by
        // String.length. Example: with a limit of 5, a 7-character value is cut by StringTruncator
        // and the tag joins the over-length set; a later value of 5 characters or fewer removes it
        // again.
        if (tagLength > 0 && setValue.length() > tagLength) {
            setValue = StringTruncator.truncateUnicodeStringOfCharCount(setValue, tagLength);
            mIptcValueOverLengthSet.add(tag);
        } else {
            mIptcValueOverLengthSet.remove(tag);
        }
        mIptcValueMap.put(tag, setValue);
    }

    /**
     * EXIFが持つ日付情報をセット.
     * @param exifDate exifが持つ日付
     */
    public void setExifDate(final Date exifDate) {
        if (exifDate != null) {
            // Keeps its own copy, reusing the Date object already held, so later changes to the
            // caller's Date don't reach this object.
            if (mExifDate == null) {
                mExifDate = new Date(exifDate.getTime());
            } else {
                mExifDate.setTime(exifDate.getTime());
            }
        } else {
            mExifDate = null;
        }
    }

    /**
     * EXIFの日付データを取得.
     * @return 日付情報
     */
    public Date getExifDate() {
        // Returns a fresh copy, so callers can't change the stored date.
        return (mExifDate != null) ? new Date(mExifDate.getTime()) : null;
    }

    /**
     * 利用しているプリセットのIDを取得.
     * @return プリセットのID
     */
    public long getPresetId() {
        return mPresetId;
    }

    /**
     * 利用しているプリセットのIDを設定.
     * @param id プリセットID
     */
    public void setPresetId(final long id) {
        mPresetId = id;
    }

    /**
     * 利用しているプリセットのタイトルを取得.
     * @return プリセットのタイトル
     */
    public String getPresetTitle() {
        return mPresetTitle;
    }

    /**
     * 利用しているプリセットのタイトルを設定.
     * @param title プリセットのタイトル
     */
    public void setPresetTitle(final String title) {
        String presetTitle = title;
        if (presetTitle == null) {
            presetTitle = "";
        }
        // Same rule as setValue with a fixed limit of 40: a 41-character title is cut and the flag
        // is set, while a 40-character one is kept whole and the flag is cleared.
        if (presetTitle.length() > PRESET_TITLE_MAX_LENGTH) {
            mPresetTitle = StringTruncator.truncateUnicodeStringOfCharCount(presetTitle, PRESET_TITLE_MAX_LENGTH);
            mIsPresetTitleOverLength = true;
        } else {
            mPresetTitle = presetTitle;
            mIsPresetTitleOverLength = false;
        }
    }

    /**
     * プリセットタイトルの文字数が最大値を超えているか否か.
     * @return 文字数が最大値を超えているか否か
     */
    public boolean isPresetTitleOverLength() {
        return mIsPresetTitleOverLength;
    }

    /**
     * 利用しているUTCオフセットを設定.
     * @param offsetTime 利用しているオフセット
     */
    public void setOffsetTime(final String offsetTime) {
        // Stored as given, null included, unlike setValue and setPresetTitle.
        mOffsetTime = offsetTime;
    }

    /**
     * 利用しているUTCオフセットを取得.
     * @return 利用しているオフセット
     */
    public String getOffsetTime() {
        return mOffsetTime;
    }

    /**
     * 整形した日付文字列を取得する.<br>
     * @param date 日付
     * @param tz タイムゾーン文字列
     * @return yyyy-MM-ddTHH:mm:ssにタイムゾーン文字列を付加した文字列, dateがnullの場合はnull
     */
    public static String getFormattedDateString(final Date date, final String tz) {
        String retString = null;

        if (date != null) {
            // A new formatter per call, using the default time zone. A non-empty tz such as
            // "+09:00" is appended verbatim after the 19-character stamp, with no separator added.
            retString = new SimpleDateFormat(DATE_FORMAT_ISO8601, Locale.US).format(date);
            if (!TextUtils.isEmpty(tz)) {
                retString += tz;
            }
        }

        return retString;
    }

    /**
     * 最大文字数を超えて値が切り出された項目の集合を取得.
     * @return 値が超過している項目の集合
     */
    public Set<IptcTag> getOverLengthValueSet() {
        // Returns the live set, so it keeps changing as setValue is called afterwards.
        return mIptcValueOverLengthSet;
    }

    /**
     * インポートデータか否か.
     * @return インポートデータであればtrue
     */
    public boolean isImportData() {
        return mIsImportData;
    }

    /**
     * インポートデータフラグをセットします.
     * @param isImportData フラグ
     */
    void setImportDataFlag(final boolean isImportData) {
        mIsImportData = isImportData;
    }

    /**
     * 2つのIptcDataのIptcTagに対する値の比較を行い、異なるタグを返す.<br>
     * @param beforeData 比較元のIptcData
     * @param afterData 比較先のIptcData
     * @return 異なるタグを保持するSet
     */
    static Set<IptcTag> getDiffIptcValue(final IptcData beforeData, final IptcData afterData) {
        Set<IptcTag> diffTagSet = new HashSet<>();

        // A null afterData yields an empty set. A null beforeData is compared as a blank instance,
        // so every tag with a non-empty value in afterData counts as different.
        if (afterData == null) {
            return diffTagSet;
        }
        IptcData srcData = beforeData;
        if (srcData == null) {
            srcData = new IptcData();
        }

        for (IptcTag tag : IptcTag.values()) {
            // Relies on srcData holding a non-null value for every tag; the comparison is exact
            // and case-sensitive.
            if (!srcData.getValue(tag).equals(afterData.getValue(tag))) {
                diffTagSet.add(tag);
            }
        }

        return diffTagSet;
    }
}
