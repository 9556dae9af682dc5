/*
 * Keys that an app's IImagingEdgeAppsLibrary.getValue answers with stored string values.
 */
package jp.co.draratro.imagingedgemobile.library.datashare;

public enum EnumStringValue {
    IeServiceId,
    SavingDestinationPath,
    ShowRatingDialog
}
