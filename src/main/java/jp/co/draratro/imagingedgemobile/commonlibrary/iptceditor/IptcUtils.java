package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.xmp.XMPException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;

/**
 * Static helpers for reading, writing and copying IPTC metadata in JPEG images, and for importing
 * and exporting bare XMP files. The class cannot be instantiated.
 */
public final class IptcUtils {

    static final String CHARSET_NAME = "UTF-8";
    /**
     * The quoted part is copied literally, so the title is "Imported_" followed by 14 date and
     * time digits.
     */
    private static final String IMPORT_IPTC_PRESET_TITLE_DEFAULT_FORMAT = "'Imported_'yyyyMMddHHmmss";
    /**
     * 4 × 1024 × 1024 bytes (4 MiB). This is the largest XMP file loadXmpFile accepts.
     */
    private static final int IMPORT_IPTC_MAX_FILE_SIZE = 4194304;
    /**
     * The header is matched byte for byte after UTF-8 encoding. The U+FEFF mark there encodes as
     * three bytes.
     */
    private static final String XMP_PACKET_HEADER = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>";
    private static final String XMP_META_HEADER = "<x:xmpmeta";
    private static final String XMP_RDF_HEADER = "<rdf:RDF";
    public static final int IPTC_EMBEDDING_XMP_VALUE = 0;
    public static final int IPTC_EMBEDDING_XMP_IIM_VALUE = 1;

    private IptcUtils() {
    }

    /**
     * Read Iptc meta data from image file Uri.
     *
     * @param context   the context
     * @param imageUri  the image file uri
     * @param readXmp   whether to use the XMP segment of the image when present
     * @return read iptc meta data. return NULL when exception occurred.
     */
    @SuppressWarnings("SameParameterValue")
    public static IptcMeta readIptcMetaImpl(final Context context,
                                            final Uri imageUri,
                                            final boolean readXmp) {
        // Returns null when the stream cannot be opened or any exception is thrown, so callers
        // must check for null.
        ContentResolver resolver = context.getContentResolver();
        IptcMeta iptcMeta = null;
        try (InputStream in = resolver.openInputStream(imageUri)) {
            if (in == null) {
                return null;
            }
            JpegSegmentManager imageMetaData = new JpegSegmentManager(new DataInputStream(new BufferedInputStream(in)));
            String dateOriginalOriginal = null;
            String offsetOriginal = null;
            // The Exif capture date and its offset are read first. That way both constructions of
            // IptcMeta below receive them, with or without XMP.
            TiffImageMetadata tiffImageMetadata = getTiffImageMetadata(imageMetaData);
            if (tiffImageMetadata != null) {
                dateOriginalOriginal = ExifEdit.getExifDateTimeOriginalString(tiffImageMetadata);
                offsetOriginal = ExifEdit.getExifOffsetTimeOriginalString(tiffImageMetadata);
            }
            // 0xFFE1 is the JPEG APP1 marker. Exif and XMP both live in APP1 and are told apart by
            // their identifier.
            JpegSegmentManager.Segment metaSegment = imageMetaData.findSegment(0xFFE1, IptcMeta.XMP_IDENTIFIER);
            // Used when readXmp is false or the image has no XMP segment: the meta then starts
            // empty, holding only the Exif date values.
            if (readXmp && metaSegment != null) {
                iptcMeta = IptcMeta.newInstance(metaSegment.getPayload(), dateOriginalOriginal, offsetOriginal);
            } else {
                iptcMeta = IptcMeta.newInstance(dateOriginalOriginal, offsetOriginal);
            }
        } catch (Exception e) {
            Log.e("iptcedit", e.toString());
            e.printStackTrace();
        }
        return iptcMeta;
    }

    /**
     * Write iptc data to image file Uri.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param iptcData     the iptc data
     * @param originalUri  the original image file uri
     * @return boolean boolean
     */
    public static boolean writeIptc(final Context context,
                                    final int sendType,
                                    final IptcData iptcData,
                                    final Uri originalUri
    ) {
        return writeIptc(context, sendType, iptcData, originalUri, false);
    }

    /**
     * Write iptc data to image file Uri.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param iptcData     the iptc data
     * @param originalUri  the original image file uri
     * @param exifOption   the flag passed on to the Exif editor
     * @return boolean boolean
     */
    public static boolean writeIptc(final Context context,
                                    final int sendType,
                                    final IptcData iptcData,
                                    final Uri originalUri,
                                    final boolean exifOption
    ) {
        // Source and result are the same Uri, so the image is rewritten in place.
        return writeIptcMeta(context, sendType, iptcData, originalUri, originalUri, new IptcEdit.SimpleIptcEditor(),
                new ExifEdit.SimpleExifEditor(), exifOption);
    }

    /**
     * Write iptc data to image file Uri, using the date adding IPTC editor.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param iptcData     the iptc data
     * @param originalUri  the original image file uri
     * @return boolean boolean
     */
    public static boolean writeIptcWithDateFormatChange(final Context context,
                                                        final int sendType,
                                                        final IptcData iptcData,
                                                        final Uri originalUri
    ) {
        return writeIptcWithDateFormatChange(context, sendType, iptcData, originalUri, false);
    }

    /**
     * Write iptc data to image file Uri, using the date adding IPTC editor.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param iptcData     the iptc data
     * @param originalUri  the original image file uri
     * @param exifOption   the flag passed on to the Exif editor
     * @return boolean boolean
     */
    public static boolean writeIptcWithDateFormatChange(final Context context,
                                                        final int sendType,
                                                        final IptcData iptcData,
                                                        final Uri originalUri,
                                                        final boolean exifOption
    ) {
        return writeIptcMeta(context, sendType, iptcData, originalUri, originalUri, new IptcEdit.AddDateIptcEditor(),
                new ExifEdit.SimpleExifEditor(), exifOption);
    }

    /**
     * Copy iptc data for resize image.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param originalUri  the original uri
     * @param destImageUri the dest image file
     * @return boolean boolean
     */
    public static boolean copyIptcForResizeImage(final Context context,
                                                 final int sendType,
                                                 final Uri originalUri,
                                                 File destImageUri) {
        return copyIptcForResizeImage(context, sendType, originalUri, destImageUri, false);
    }

    /**
     * Copy iptc data for resize image.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param originalUri  the original uri
     * @param destImageUri the dest image file
     * @param exifOption   the flag passed on to the Exif editor
     * @return boolean boolean
     */
    public static boolean copyIptcForResizeImage(final Context context,
                                                 final int sendType,
                                                 final Uri originalUri,
                                                 File destImageUri,
                                                 boolean exifOption) {
        // From Android Q, MediaStore can withhold location metadata unless the original is
        // requested. This asks for it so that resizing keeps that data.
        return writeIptcMeta(context, sendType, null,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.setRequireOriginal(originalUri) : originalUri),
                Uri.fromFile(destImageUri), new IptcEdit.NewImageIptcEditor(),
                new ExifEdit.ResizeExifEditor(), exifOption);
    }

    /**
     * Copy iptc data for crop image.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param originalUri  the original uri
     * @param destImageUri the dest image file
     * @return boolean boolean
     */
    public static boolean copyIptcForCropImage(final Context context, final int sendType,
                                               final Uri originalUri, File destImageUri) {
        return copyIptcForCropImage(context, sendType, originalUri, destImageUri, false);
    }

    /**
     * Copy iptc data for crop image.
     *
     * @param context      the context
     * @param sendType     the send type
     * @param originalUri  the original uri
     * @param destImageUri the dest image file
     * @param exifOption   the flag passed on to the Exif editor
     * @return boolean boolean
     */
    public static boolean copyIptcForCropImage(final Context context, final int sendType,
                                               final Uri originalUri, File destImageUri,
                                               boolean exifOption) {
        // The original Uri is used as passed, without setRequireOriginal, unlike the resize copy.
        return writeIptcMeta(context, sendType, null, originalUri, Uri.fromFile(destImageUri),
                new IptcEdit.NewImageIptcEditor(), new ExifEdit.CropExifEditor(), exifOption);
    }

    /**
     * Same as the File variant, but writes to any destination Uri.
     */
    public static boolean copyIptcForCropImage(final Context context,
                                               final int sendType,
                                               final Uri originalUri,
                                               final Uri destUri) {
        return copyIptcForCropImage(context, sendType, originalUri, destUri, false);
    }

    public static boolean copyIptcForCropImage(final Context context,
                                               final int sendType,
                                               final Uri originalUri,
                                               final Uri destUri,
                                               boolean exifOption) {
        return writeIptcMeta(context, sendType, null, originalUri, destUri,
                new IptcEdit.NewImageIptcEditor(), new ExifEdit.CropExifEditor(), exifOption);
    }

    /**
     * Edit the IPTC data into a temporary file, then apply the Exif editor to write the result.
     *
     * @param context      the context
     * @param type         the send type
     * @param sendData     the iptc data
     * @param originalFile the original file uri
     * @param resultFile   the result file uri
     * @param iptcEditor   the IPTC editor
     * @param exifEditor   the Exif editor
     * @param exifOption   the flag passed on to the Exif editor
     * @return boolean
     */
    @SuppressWarnings("SameParameterValue")
    private static synchronized boolean writeIptcMeta(final Context context, final int type,
                                              final IptcData sendData, final Uri originalFile,
                                              final Uri resultFile, final IptcEdit.AbstractIptcEditor iptcEditor,
                                              final ExifEdit.AbstractExifEditor exifEditor, final boolean exifOption) {
        // Synchronized on the class, so only one write runs at a time. The IPTC editor runs first,
        // as an argument, writing original to temp. Its result then goes to the Exif editor, which
        // writes temp to the result file. Returns false only for the four caught exception types;
        // other exceptions propagate.
        File tempFile = null;
        try {
            tempFile = File.createTempFile("TMP_", ".dat", context.getCacheDir());
            final Uri tempUri = Uri.fromFile(tempFile);
            ContentResolver resolver = context.getContentResolver();
            exifEditor.edit(context, resolver, tempUri, resultFile,
                    iptcEditor.edit(type, resolver, originalFile, resultFile, tempUri, sendData), exifOption);
            return true;
        } catch (IOException | ImageWriteException | ImageReadException | XMPException e) {
            Log.w("iptcedit", e.toString());
            e.printStackTrace();
            return false;
        } finally {
            // Always runs, even on failure, so the cache never keeps the temp file. A failed
            // delete is only logged.
            if (tempFile != null && tempFile.exists()) {
                if (!tempFile.delete()) {
                    Log.w("iptcedit", "tempFile delete failed.");
                }
            }
        }
    }

    private static byte[] changeIptcDataToXmp(IptcData iptcData) {
        try {
            // No Exif dates are passed, and both creation dates are removed below. An exported
            // preset therefore carries no capture date.
            IptcMeta iptcMeta = IptcMeta.newInstance(null, null);
            iptcMeta.writeIptcData(iptcData);
            iptcMeta.removeProperty("http://ns.adobe.com/photoshop/1.0/", "DateCreated");
            iptcMeta.removeProperty("http://ns.adobe.com/xap/1.0/", "CreateDate");
            return iptcMeta.getPayload(true);
        } catch (XMPException e) {
            e.printStackTrace();
            Log.e("iptcedit", e.toString());
            return null;
        }
    }

    /**
     * save xmp file(Misc files)
     *
     * @param file the file
     * @param iptcData the IPTC data
     * @return boolean(true:success false:fail)
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static boolean saveXmpFile(String file, IptcData iptcData) {
        // Returns false if the file cannot be opened or written. The stream is closed in every
        // case.
        boolean ret = false;
        try {
            OutputStream stream = new FileOutputStream(file);
            try {
                ret = saveXmpFile(stream, iptcData);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * save xmp file(Misc files)
     *
     * @param resolver the resolver
     * @param uri      the uri
     * @param iptcData the IPTC data
     * @return boolean(true:success false:fail)
     */
    @SuppressWarnings({"TryFinallyCanBeTryWithResources"})
    public static boolean saveXmpFile(ContentResolver resolver, Uri uri, IptcData iptcData) {
        boolean ret = false;
        try {
            // A null stream from the resolver leaves the result false.
            OutputStream stream = resolver.openOutputStream(uri);
            if (stream != null) {
                try {
                    ret = saveXmpFile(stream, iptcData);
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * save xmp file(Misc files)
     *
     * @param stream the stream
     * @param iptcData the IPTC data
     * @return boolean(true:success false:fail)
     */
    public static boolean saveXmpFile(OutputStream stream, IptcData iptcData) {
        byte[] byteData = changeIptcDataToXmp(iptcData);
        if (byteData != null) {
            try {
                BufferedOutputStream out = new BufferedOutputStream(stream);
                // Drops the leading XMP_IDENTIFIER so the file holds a bare XMP packet, which is
                // what loadXmpFile's header check expects. The flush is required because the
                // buffered wrapper is not closed here; the caller owns the stream.
                out.write(Arrays.copyOfRange(byteData, IptcMeta.XMP_IDENTIFIER.length, byteData.length));
                out.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static IptcData changeXmpToIptcData(byte[] byteData) {
        try {
            // The bytes are the file content without the APP1 identifier. Both creation dates are
            // removed so imported data never carries a date.
            IptcMeta iptcMeta = new IptcMeta(byteData, null, null);
            iptcMeta.removeProperty("http://ns.adobe.com/photoshop/1.0/", "DateCreated");
            iptcMeta.removeProperty("http://ns.adobe.com/xap/1.0/", "CreateDate");
            return iptcMeta.createIptcData();
        } catch (XMPException e) {
            e.printStackTrace();
            Log.e("iptcedit", e.toString());
            return null;
        }
    }

    /**
     * load xmp file(Misc files)
     *
     * @param file the file
     * @return IPTC data(return null when failed.)
     */
    @SuppressWarnings({"TryFinallyCanBeTryWithResources"})
    public static IptcData loadXmpFile(String file) {
        IptcData iptcData = null;
        try {
            InputStream stream = new FileInputStream(file);
            try {
                iptcData = loadXmpFile(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return iptcData;
    }

    /**
     * load xmp file
     * (Misc files)
     *
     * @param resolver the resolver
     * @param uri      the uri
     * @return IPTC data(return null when failed.)
     */
    public static IptcData loadXmpFile(ContentResolver resolver, Uri uri) {
        IptcData iptcData = null;
        try {
            try (InputStream stream = resolver.openInputStream(uri)) {
                String presetTitle;
                String fileName;
                if (stream == null) {
                    return null;
                }
                // The preset title is the display name without its extension. Only when no name is
                // available does it fall back to the "Imported_" timestamp. It is applied only if
                // parsing succeeds.
                fileName = getFileName(resolver, uri);
                if (!TextUtils.isEmpty(fileName)) {
                    presetTitle = removeFileExtension(fileName);
                } else {
                    presetTitle = new SimpleDateFormat(IMPORT_IPTC_PRESET_TITLE_DEFAULT_FORMAT, Locale.getDefault()).format(new Date());
                }
                iptcData = loadXmpFile(stream);
                if (iptcData != null) {
                    iptcData.setPresetTitle(presetTitle);
                    iptcData.setImportDataFlag(true);
                }
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        return iptcData;
    }

    /**
     * get file name
     * e.g. $Misc/$Z/DC0000/Image1.JPG>>Image1.JPG
     *
     * @param resolver the resolver
     * @param contentUri      the content uri
     * @return String file name
     */
    public static String getFileName(ContentResolver resolver, Uri contentUri) {
        // Uses only the first row. Returns null when the cursor is null or empty.
        try (Cursor cursor = resolver.query(contentUri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            } else {
                return null;
            }
        }
    }

    /**
     * load xmp file
     * (Misc files)
     *
     * @param stream the stream
     * @return IPTC data(return null when failed.)
     */
    public static IptcData loadXmpFile(InputStream stream) {
        IptcData iptData = null;
        DataInputStream dataInputStream;
        byte[] byteData;
        try {
            dataInputStream = new DataInputStream(new BufferedInputStream(stream));
            // The stream must start with one of the three headers. Each check resets the stream,
            // so parsing starts at byte 0. A stream shorter than a checked header throws
            // EOFException, which ends in null.
            if (!equalsHeaderBytes(dataInputStream, XMP_PACKET_HEADER.getBytes(CHARSET_NAME))
                    && !equalsHeaderBytes(dataInputStream, XMP_META_HEADER.getBytes(CHARSET_NAME))
                    && !equalsHeaderBytes(dataInputStream, XMP_RDF_HEADER.getBytes(CHARSET_NAME))) {
                return null;
            }
            // The stream is read to its end. Anything over 4 MiB is rejected while reading.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            while ((count = dataInputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
                if (buffer.size() > IMPORT_IPTC_MAX_FILE_SIZE) {
                    Log.w("iptcedit", "import xmp file size too large: " + buffer.size() + "byte");
                    return null;
                }
            }
            byteData = buffer.toByteArray();
            iptData = changeXmpToIptcData(byteData);
            if (iptData != null && !iptData.getOverLengthValueSet().isEmpty()) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return iptData;
    }

    private static boolean equalsHeaderBytes(DataInputStream dataInputStream, byte[] checkBytes) throws IOException {
        // A mark limit equal to the header length is enough, because exactly that many bytes are
        // read before reset.
        dataInputStream.mark(checkBytes.length);
        byte[] headerBytes = new byte[checkBytes.length];
        dataInputStream.readFully(headerBytes);
        dataInputStream.reset();
        return Arrays.equals(checkBytes, headerBytes);
    }

    private static String removeFileExtension(String fileName) {
        // For example, "Image1.JPG" becomes "Image1" and "a.tar.gz" becomes "a.tar". A name
        // without a dot is returned unchanged.
        int extensionPoint = fileName.lastIndexOf('.');
        if (extensionPoint == -1) {
            return fileName;
        }
        // E.g. hidden file name ".jpg"
        if (extensionPoint == 0) {
            return fileName;
        }
        return fileName.substring(0, extensionPoint);
    }

    private static TiffImageMetadata getTiffImageMetadata(JpegSegmentManager imageMetaData) throws IOException, ImageReadException {
        // Returns null when the image has no Exif APP1 segment. The callers then pass null dates.
        JpegSegmentManager.Segment exifSegment = imageMetaData.findSegment(0xFFE1, ExifEdit.EXIF_IDENTIFIER);
        return (exifSegment != null) ? ExifEdit.getTiffImageMetadata(exifSegment.getPayload()) : null;
    }
}
