/*
 * Maps the app's layout resources to their data binding classes for the androidx data binding
 * library. Given a layout resource id and an inflated root view, getDataBinder turns the id into a
 * dense internal number, checks the root view's tag, and constructs the matching binding class.
 * Two static tables drive this: INTERNAL_LAYOUT_ID_LOOKUP turns R.layout ids into the numbers 1 to
 * 50 used by the switch, and InnerLayoutIdLookup turns tag strings back into R.layout ids for
 * getLayoutId. InnerBrLookup names the two bindable property ids, and collectDependencies hands
 * the library one further mapper from its base adapters package. Every table is filled in a static
 * initializer, so no setup call is needed before any method is used.
 */
package jp.co.draratro.imagingedgemobile.visualstory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentAccountBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentEditCameraSettingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportCameraSettingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportEntry2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentFtpImportManualEditBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplication1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplication2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplication3BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideApplicationBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideCameraSettingsBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideConnectToCameraBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelection1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelection2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelection3BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEfficientSelectionBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideEventViewBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideHighlightImagesBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideImportCameraRollBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGallery1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGallery2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideLiveGalleryBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideManageImagesBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideMovieTrimmingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService1BindingLandImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideService2BindingLandImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTethering1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTethering2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideTetheringBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifi1BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifi2BindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentGuideWifiBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentImportFromStorageBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLicenseDetailBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLiveGalleryPasswordEditBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentLivegallerySettingsBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPlanBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentPlanPageBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectInformationBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectSettingsBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentProjectSyncBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSafGuidStartSettingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentSettingsBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentUploadNetworkSettingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentUserInfoBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentVideoClipBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentWaterMarkBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentWriteSettingBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.FragmentYourInformationBindingImpl;
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemPresetSettingBindingImpl;

/**
 * Subclass of the library's DataBinderMapper whose only state is the static lookup tables. Adding
 * a layout with a binding means touching four places together: a new constant, a put in the static
 * block, a case in getDataBinder, and a key in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run from 1 to 50 with no gaps, one per layout that has a binding here.
   * Zero is never used, and that matters because SparseIntArray.get returns 0 for a key it does
   * not hold, so getDataBinder reads 0 as "not one of these layouts". A new layout can take any
   * unused number above 0. The switch relies only on the numbers being unique and positive.
   */
  private static final int LAYOUT_FRAGMENTACCOUNT = 1;

  private static final int LAYOUT_FRAGMENTEDITCAMERASETTING = 2;

  private static final int LAYOUT_FRAGMENTFTPIMPORTCAMERASETTING = 3;

  /**
   * Number 4 belongs to fragment_ftp_import_entry_2. The constant drops the underscore before the
   * 2, but the resource name and the tag string keep it.
   */
  private static final int LAYOUT_FRAGMENTFTPIMPORTENTRY2 = 4;

  private static final int LAYOUT_FRAGMENTFTPIMPORTMANUALEDIT = 5;

  /**
   * The numbers follow the alphabetical order of the resource names, which is why fragment_guide
   * (6) comes before fragment_guide_application (7). The lookup does not depend on this ordering.
   */
  private static final int LAYOUT_FRAGMENTGUIDE = 6;

  private static final int LAYOUT_FRAGMENTGUIDEAPPLICATION = 7;

  private static final int LAYOUT_FRAGMENTGUIDEAPPLICATION1 = 8;

  private static final int LAYOUT_FRAGMENTGUIDEAPPLICATION2 = 9;

  private static final int LAYOUT_FRAGMENTGUIDEAPPLICATION3 = 10;

  private static final int LAYOUT_FRAGMENTGUIDECAMERASETTINGS = 11;

  private static final int LAYOUT_FRAGMENTGUIDECONNECTTOCAMERA = 12;

  private static final int LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION = 13;

  private static final int LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION1 = 14;

  private static final int LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION2 = 15;

  private static final int LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION3 = 16;

  private static final int LAYOUT_FRAGMENTGUIDEEVENTVIEW = 17;

  private static final int LAYOUT_FRAGMENTGUIDEHIGHLIGHTIMAGES = 18;

  private static final int LAYOUT_FRAGMENTGUIDEIMPORTCAMERAROLL = 19;

  private static final int LAYOUT_FRAGMENTGUIDELIVEGALLERY = 20;

  private static final int LAYOUT_FRAGMENTGUIDELIVEGALLERY1 = 21;

  private static final int LAYOUT_FRAGMENTGUIDELIVEGALLERY2 = 22;

  private static final int LAYOUT_FRAGMENTGUIDEMANAGEIMAGES = 23;

  private static final int LAYOUT_FRAGMENTGUIDEMOVIETRIMMING = 24;

  /**
   * fragment_guide_service1 and fragment_guide_service2 (25 and 26) are the only numbers whose
   * case accepts two tags, one for the default layout folder and one for layout-land.
   */
  private static final int LAYOUT_FRAGMENTGUIDESERVICE1 = 25;

  private static final int LAYOUT_FRAGMENTGUIDESERVICE2 = 26;

  private static final int LAYOUT_FRAGMENTGUIDETETHERING = 27;

  private static final int LAYOUT_FRAGMENTGUIDETETHERING1 = 28;

  private static final int LAYOUT_FRAGMENTGUIDETETHERING2 = 29;

  private static final int LAYOUT_FRAGMENTGUIDEWIFI = 30;

  private static final int LAYOUT_FRAGMENTGUIDEWIFI1 = 31;

  private static final int LAYOUT_FRAGMENTGUIDEWIFI2 = 32;

  private static final int LAYOUT_FRAGMENTIMPORTFROMSTORAGE = 33;

  /**
   * fragment_live_gallery_password_edit (35) sorts before fragment_livegallery_settings (36)
   * because '_' orders before 'g'. The two resource names really differ in that underscore, and
   * each tag must keep its own spelling.
   */
  private static final int LAYOUT_FRAGMENTLICENSEDETAIL = 34;

  private static final int LAYOUT_FRAGMENTLIVEGALLERYPASSWORDEDIT = 35;

  private static final int LAYOUT_FRAGMENTLIVEGALLERYSETTINGS = 36;

  private static final int LAYOUT_FRAGMENTPLAN = 37;

  private static final int LAYOUT_FRAGMENTPLANPAGE = 38;

  private static final int LAYOUT_FRAGMENTPROJECTINFORMATION = 39;

  private static final int LAYOUT_FRAGMENTPROJECTSETTINGS = 40;

  private static final int LAYOUT_FRAGMENTPROJECTSYNC = 41;

  private static final int LAYOUT_FRAGMENTSAFGUIDSTARTSETTING = 42;

  private static final int LAYOUT_FRAGMENTSETTINGS = 43;

  private static final int LAYOUT_FRAGMENTUPLOADNETWORKSETTING = 44;

  private static final int LAYOUT_FRAGMENTUSERINFO = 45;

  private static final int LAYOUT_FRAGMENTVIDEOCLIP = 46;

  private static final int LAYOUT_FRAGMENTWATERMARK = 47;

  private static final int LAYOUT_FRAGMENTWRITESETTING = 48;

  private static final int LAYOUT_FRAGMENTYOURINFORMATION = 49;

  /**
   * 50 is the highest number and also the count of layouts, matching the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_ITEMPRESETSETTING = 50;

  /**
   * Keyed by R.layout resource id, with the internal number as the value. A SparseIntArray keeps
   * its int keys sorted and finds them by binary search without boxing. A capacity of 50 holds the
   * 50 puts below without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // The static block runs once, when the class is initialized, so the table is complete before
    // any getDataBinder call can read it. Each put pairs one R.layout id with the constant of the
    // same name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_edit_camera_setting, LAYOUT_FRAGMENTEDITCAMERASETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_camera_setting, LAYOUT_FRAGMENTFTPIMPORTCAMERASETTING);
    // The resource name keeps the underscore in entry_2, while the constant it is paired with
    // writes ENTRY2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_entry_2, LAYOUT_FRAGMENTFTPIMPORTENTRY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_manual_edit, LAYOUT_FRAGMENTFTPIMPORTMANUALEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application, LAYOUT_FRAGMENTGUIDEAPPLICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application1, LAYOUT_FRAGMENTGUIDEAPPLICATION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application2, LAYOUT_FRAGMENTGUIDEAPPLICATION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application3, LAYOUT_FRAGMENTGUIDEAPPLICATION3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_camera_settings, LAYOUT_FRAGMENTGUIDECAMERASETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_connect_to_camera, LAYOUT_FRAGMENTGUIDECONNECTTOCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection, LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection1, LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection2, LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection3, LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_event_view, LAYOUT_FRAGMENTGUIDEEVENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_highlight_images, LAYOUT_FRAGMENTGUIDEHIGHLIGHTIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_import_camera_roll, LAYOUT_FRAGMENTGUIDEIMPORTCAMERAROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery, LAYOUT_FRAGMENTGUIDELIVEGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery1, LAYOUT_FRAGMENTGUIDELIVEGALLERY1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery2, LAYOUT_FRAGMENTGUIDELIVEGALLERY2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_manage_images, LAYOUT_FRAGMENTGUIDEMANAGEIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_movie_trimming, LAYOUT_FRAGMENTGUIDEMOVIETRIMMING);
    // fragment_guide_service1 has a single R.layout id shared by its portrait and landscape
    // variants, so one entry here serves both. The switch case later tells the variants apart by
    // tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service1, LAYOUT_FRAGMENTGUIDESERVICE1);
    // As with service1, one entry covers both the layout and layout-land variants of
    // fragment_guide_service2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service2, LAYOUT_FRAGMENTGUIDESERVICE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering, LAYOUT_FRAGMENTGUIDETETHERING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering1, LAYOUT_FRAGMENTGUIDETETHERING1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering2, LAYOUT_FRAGMENTGUIDETETHERING2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi, LAYOUT_FRAGMENTGUIDEWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi1, LAYOUT_FRAGMENTGUIDEWIFI1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi2, LAYOUT_FRAGMENTGUIDEWIFI2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_import_from_storage, LAYOUT_FRAGMENTIMPORTFROMSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_license_detail, LAYOUT_FRAGMENTLICENSEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_live_gallery_password_edit, LAYOUT_FRAGMENTLIVEGALLERYPASSWORDEDIT);
    // This resource is spelled livegallery with no underscore, unlike
    // fragment_live_gallery_password_edit just above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_livegallery_settings, LAYOUT_FRAGMENTLIVEGALLERYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_plan, LAYOUT_FRAGMENTPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_plan_page, LAYOUT_FRAGMENTPLANPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_information, LAYOUT_FRAGMENTPROJECTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_settings, LAYOUT_FRAGMENTPROJECTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_sync, LAYOUT_FRAGMENTPROJECTSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_saf_guid_start_setting, LAYOUT_FRAGMENTSAFGUIDSTARTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_upload_network_setting, LAYOUT_FRAGMENTUPLOADNETWORKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_user_info, LAYOUT_FRAGMENTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_video_clip, LAYOUT_FRAGMENTVIDEOCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_water_mark, LAYOUT_FRAGMENTWATERMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_write_setting, LAYOUT_FRAGMENTWRITESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_your_information, LAYOUT_FRAGMENTYOURINFORMATION);
    // Last of the 50 entries. A layout missing from this block gets null from getDataBinder even
    // if the switch has a case for it, because the lookup then yields 0 and the switch is never
    // entered.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.draratro.imagingedgemobile.visualstory.R.layout.item_preset_setting, LAYOUT_ITEMPRESETSETTING);
  }

  /**
   * Builds the binding for a single-root layout. It maps layoutId to the internal number and
   * returns null if the layout is not one of these. Otherwise it requires a non-null tag on the
   * root view and picks the binding class whose expected tag equals that tag. Example:
   * R.layout.fragment_plan gives 37, case LAYOUT_FRAGMENTPLAN matches the tag
   * "layout/fragment_plan_0", and a new FragmentPlanBindingImpl is returned. A known layout with a
   * wrong tag throws IllegalArgumentException instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table comes back as 0, which the next check turns into a null
    // return at the end of the method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so a view from an unrelated layout may lack a tag
      // without causing an error here.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to any variant, so this
      // throws. The null return is kept only for layouts this mapper does not handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. It compares the tag with one or two expected strings of the
      // form "layout/<name>_0" or "layout-land/<name>_0", builds the matching binding class from
      // the component and view, and throws if nothing matches. The comparison calls equals on the
      // string literal, so a tag that is not a String never matches and ends in the throw rather
      // than a ClassCastException.
      switch(localizedLayoutId) {
        // Number 1, fragment_account, accepts a single tag and has one binding class.
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          // This is reached when the layout id is known but the root view's tag names a different
          // layout or folder. The message includes the received tag so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITCAMERASETTING: {
          if ("layout/fragment_edit_camera_setting_0".equals(tag)) {
            return new FragmentEditCameraSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_camera_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFTPIMPORTCAMERASETTING: {
          if ("layout/fragment_ftp_import_camera_setting_0".equals(tag)) {
            return new FragmentFtpImportCameraSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ftp_import_camera_setting is invalid. Received: " + tag);
        }
        // The expected tag is the resource name followed by "_0", giving "entry_2_0". Matching is
        // exact, so a tag spelled "entry2_0" would throw.
        case  LAYOUT_FRAGMENTFTPIMPORTENTRY2: {
          if ("layout/fragment_ftp_import_entry_2_0".equals(tag)) {
            return new FragmentFtpImportEntry2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ftp_import_entry_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFTPIMPORTMANUALEDIT: {
          if ("layout/fragment_ftp_import_manual_edit_0".equals(tag)) {
            return new FragmentFtpImportManualEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ftp_import_manual_edit is invalid. Received: " + tag);
        }
        // fragment_guide is a prefix of many other layout names, but because the whole tag must be
        // equal, a tag such as "layout/fragment_guide_application_0" cannot satisfy this case.
        case  LAYOUT_FRAGMENTGUIDE: {
          if ("layout/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEAPPLICATION: {
          if ("layout/fragment_guide_application_0".equals(tag)) {
            return new FragmentGuideApplicationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_application is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEAPPLICATION1: {
          if ("layout/fragment_guide_application1_0".equals(tag)) {
            return new FragmentGuideApplication1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_application1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEAPPLICATION2: {
          if ("layout/fragment_guide_application2_0".equals(tag)) {
            return new FragmentGuideApplication2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_application2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEAPPLICATION3: {
          if ("layout/fragment_guide_application3_0".equals(tag)) {
            return new FragmentGuideApplication3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_application3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDECAMERASETTINGS: {
          if ("layout/fragment_guide_camera_settings_0".equals(tag)) {
            return new FragmentGuideCameraSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_camera_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDECONNECTTOCAMERA: {
          if ("layout/fragment_guide_connect_to_camera_0".equals(tag)) {
            return new FragmentGuideConnectToCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_connect_to_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION: {
          if ("layout/fragment_guide_efficient_selection_0".equals(tag)) {
            return new FragmentGuideEfficientSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_efficient_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION1: {
          if ("layout/fragment_guide_efficient_selection1_0".equals(tag)) {
            return new FragmentGuideEfficientSelection1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_efficient_selection1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION2: {
          if ("layout/fragment_guide_efficient_selection2_0".equals(tag)) {
            return new FragmentGuideEfficientSelection2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_efficient_selection2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEEFFICIENTSELECTION3: {
          if ("layout/fragment_guide_efficient_selection3_0".equals(tag)) {
            return new FragmentGuideEfficientSelection3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_efficient_selection3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEEVENTVIEW: {
          if ("layout/fragment_guide_event_view_0".equals(tag)) {
            return new FragmentGuideEventViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_event_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEHIGHLIGHTIMAGES: {
          if ("layout/fragment_guide_highlight_images_0".equals(tag)) {
            return new FragmentGuideHighlightImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_highlight_images is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEIMPORTCAMERAROLL: {
          if ("layout/fragment_guide_import_camera_roll_0".equals(tag)) {
            return new FragmentGuideImportCameraRollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_import_camera_roll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDELIVEGALLERY: {
          if ("layout/fragment_guide_live_gallery_0".equals(tag)) {
            return new FragmentGuideLiveGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_live_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDELIVEGALLERY1: {
          if ("layout/fragment_guide_live_gallery1_0".equals(tag)) {
            return new FragmentGuideLiveGallery1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_live_gallery1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDELIVEGALLERY2: {
          if ("layout/fragment_guide_live_gallery2_0".equals(tag)) {
            return new FragmentGuideLiveGallery2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_live_gallery2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEMANAGEIMAGES: {
          if ("layout/fragment_guide_manage_images_0".equals(tag)) {
            return new FragmentGuideManageImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_manage_images is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEMOVIETRIMMING: {
          if ("layout/fragment_guide_movie_trimming_0".equals(tag)) {
            return new FragmentGuideMovieTrimmingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_movie_trimming is invalid. Received: " + tag);
        }
        // fragment_guide_service1 has a landscape variant with its own binding class. The two
        // expected strings differ, so checking the layout-land tag first does not change which
        // binding is returned for any tag.
        case  LAYOUT_FRAGMENTGUIDESERVICE1: {
          if ("layout-land/fragment_guide_service1_0".equals(tag)) {
            // FragmentGuideService1BindingLandImpl is returned when the root view was inflated
            // from the layout-land folder, as its tag carries that folder name.
            return new FragmentGuideService1BindingLandImpl(component, view);
          }
          // The default-folder variant gets FragmentGuideService1BindingImpl. Both classes are
          // built from the same component and view arguments.
          if ("layout/fragment_guide_service1_0".equals(tag)) {
            return new FragmentGuideService1BindingImpl(component, view);
          }
          // A tag that matches neither variant ends here, for example
          // "layout-port/fragment_guide_service1_0".
          throw new IllegalArgumentException("The tag for fragment_guide_service1 is invalid. Received: " + tag);
        }
        // fragment_guide_service2 follows the same two-variant pattern as service1: the landscape
        // tag gives the Land binding class and the default tag gives the plain one.
        case  LAYOUT_FRAGMENTGUIDESERVICE2: {
          if ("layout-land/fragment_guide_service2_0".equals(tag)) {
            return new FragmentGuideService2BindingLandImpl(component, view);
          }
          if ("layout/fragment_guide_service2_0".equals(tag)) {
            return new FragmentGuideService2BindingImpl(component, view);
          }
          // Only the two tags above are accepted for fragment_guide_service2. Any other tag
          // throws.
          throw new IllegalArgumentException("The tag for fragment_guide_service2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDETETHERING: {
          if ("layout/fragment_guide_tethering_0".equals(tag)) {
            return new FragmentGuideTetheringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_tethering is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDETETHERING1: {
          if ("layout/fragment_guide_tethering1_0".equals(tag)) {
            return new FragmentGuideTethering1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_tethering1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDETETHERING2: {
          if ("layout/fragment_guide_tethering2_0".equals(tag)) {
            return new FragmentGuideTethering2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_tethering2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEWIFI: {
          if ("layout/fragment_guide_wifi_0".equals(tag)) {
            return new FragmentGuideWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEWIFI1: {
          if ("layout/fragment_guide_wifi1_0".equals(tag)) {
            return new FragmentGuideWifi1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_wifi1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGUIDEWIFI2: {
          if ("layout/fragment_guide_wifi2_0".equals(tag)) {
            return new FragmentGuideWifi2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide_wifi2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMPORTFROMSTORAGE: {
          if ("layout/fragment_import_from_storage_0".equals(tag)) {
            return new FragmentImportFromStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_import_from_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLICENSEDETAIL: {
          if ("layout/fragment_license_detail_0".equals(tag)) {
            return new FragmentLicenseDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_license_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEGALLERYPASSWORDEDIT: {
          if ("layout/fragment_live_gallery_password_edit_0".equals(tag)) {
            return new FragmentLiveGalleryPasswordEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_gallery_password_edit is invalid. Received: " + tag);
        }
        // The tag spelling "livegallery" must match the resource name exactly, and the binding
        // class name follows that spelling as FragmentLivegallerySettingsBindingImpl.
        case  LAYOUT_FRAGMENTLIVEGALLERYSETTINGS: {
          if ("layout/fragment_livegallery_settings_0".equals(tag)) {
            return new FragmentLivegallerySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_livegallery_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAN: {
          if ("layout/fragment_plan_0".equals(tag)) {
            return new FragmentPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLANPAGE: {
          if ("layout/fragment_plan_page_0".equals(tag)) {
            return new FragmentPlanPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plan_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROJECTINFORMATION: {
          if ("layout/fragment_project_information_0".equals(tag)) {
            return new FragmentProjectInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_project_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROJECTSETTINGS: {
          if ("layout/fragment_project_settings_0".equals(tag)) {
            return new FragmentProjectSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_project_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROJECTSYNC: {
          if ("layout/fragment_project_sync_0".equals(tag)) {
            return new FragmentProjectSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_project_sync is invalid. Received: " + tag);
        }
        // The resource name is used as it stands, both in the tag and in the binding class name.
        case  LAYOUT_FRAGMENTSAFGUIDSTARTSETTING: {
          if ("layout/fragment_saf_guid_start_setting_0".equals(tag)) {
            return new FragmentSafGuidStartSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_saf_guid_start_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPLOADNETWORKSETTING: {
          if ("layout/fragment_upload_network_setting_0".equals(tag)) {
            return new FragmentUploadNetworkSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_network_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERINFO: {
          if ("layout/fragment_user_info_0".equals(tag)) {
            return new FragmentUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCLIP: {
          if ("layout/fragment_video_clip_0".equals(tag)) {
            return new FragmentVideoClipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWATERMARK: {
          if ("layout/fragment_water_mark_0".equals(tag)) {
            return new FragmentWaterMarkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_water_mark is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITESETTING: {
          if ("layout/fragment_write_setting_0".equals(tag)) {
            return new FragmentWriteSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTYOURINFORMATION: {
          if ("layout/fragment_your_information_0".equals(tag)) {
            return new FragmentYourInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_your_information is invalid. Received: " + tag);
        }
        // Number 50 is the only layout here whose name does not start with fragment_. It is still
        // matched and built in the same way as the others.
        case  LAYOUT_ITEMPRESETSETTING: {
          if ("layout/item_preset_setting_0".equals(tag)) {
            return new ItemPresetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_preset_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Each of the numbers 1
    // to 50 has a case that either returns or throws, so a known layout never falls through to
    // here.
    return null;
  }

  /**
   * Variant for a binding that spans several root views. It returns null for a null or empty array
   * before any lookup, and it reads the tag of the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: an unknown layout id yields 0 and leads straight to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is consulted for the tag. Later views in the array are not read by this
      // method.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws here, exactly as the single-view method
      // does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases, so after the tag check every call returns null. None of the 50
      // layouts is bound through this multi-view path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to the R.layout id. A null tag and an unknown tag both
   * give 0. Example: "layout-land/fragment_guide_service2_0" and
   * "layout/fragment_guide_service2_0" both give R.layout.fragment_guide_service2, because the two
   * orientation variants share one resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // This check avoids a map lookup for null and returns the same 0 that an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first initializes that nested class and fills its
    // map. The 52-entry table is therefore built only if this method is ever called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the null check has to come
    // before the conversion to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a bindable property id: 0 is "_all" and 1 is "viewModel". Any other id
   * returns null, because SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here is what initializes InnerBrLookup and fills its
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding one mapper: the data binding library's own base
   * adapters DataBinderMapperImpl. The library consults the mappers returned here in addition to
   * this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from bindable property ids to their names. It is kept in a nested class so it is built
   * only when convertBrIdToString first reads it. Ids 0 and 1 are its only keys, and the capacity
   * of 2 matches.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 maps to "_all", the name data binding uses for a change to every property at once.
      sKeys.put(0, "_all");
      // "viewModel" is the only other bindable name registered in this mapper.
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Tag-to-resource-id map used only by getLayoutId. It has 52 entries for 50 layouts, because
   * fragment_guide_service1 and fragment_guide_service2 each have a layout tag and a layout-land
   * tag that map to the same R.layout id. The capacity argument of 52 equals that entry count.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

    static {
      // Each key is the exact tag string that getDataBinder compares against, so a key and its
      // switch case must stay in step. A key that is spelled differently would make getLayoutId
      // return 0 for a view that getDataBinder accepts.
      sKeys.put("layout/fragment_account_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_account);
      sKeys.put("layout/fragment_edit_camera_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_edit_camera_setting);
      sKeys.put("layout/fragment_ftp_import_camera_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_camera_setting);
      sKeys.put("layout/fragment_ftp_import_entry_2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_entry_2);
      sKeys.put("layout/fragment_ftp_import_manual_edit_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_ftp_import_manual_edit);
      sKeys.put("layout/fragment_guide_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide);
      sKeys.put("layout/fragment_guide_application_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application);
      sKeys.put("layout/fragment_guide_application1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application1);
      sKeys.put("layout/fragment_guide_application2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application2);
      sKeys.put("layout/fragment_guide_application3_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_application3);
      sKeys.put("layout/fragment_guide_camera_settings_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_camera_settings);
      sKeys.put("layout/fragment_guide_connect_to_camera_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_connect_to_camera);
      sKeys.put("layout/fragment_guide_efficient_selection_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection);
      sKeys.put("layout/fragment_guide_efficient_selection1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection1);
      sKeys.put("layout/fragment_guide_efficient_selection2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection2);
      sKeys.put("layout/fragment_guide_efficient_selection3_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_efficient_selection3);
      sKeys.put("layout/fragment_guide_event_view_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_event_view);
      sKeys.put("layout/fragment_guide_highlight_images_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_highlight_images);
      sKeys.put("layout/fragment_guide_import_camera_roll_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_import_camera_roll);
      sKeys.put("layout/fragment_guide_live_gallery_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery);
      sKeys.put("layout/fragment_guide_live_gallery1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery1);
      sKeys.put("layout/fragment_guide_live_gallery2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_live_gallery2);
      sKeys.put("layout/fragment_guide_manage_images_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_manage_images);
      sKeys.put("layout/fragment_guide_movie_trimming_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_movie_trimming);
      // Both orientation tags of fragment_guide_service1 point to one resource id. getLayoutId
      // therefore cannot tell the variants apart; only getDataBinder can, by choosing the binding
      // class.
      sKeys.put("layout-land/fragment_guide_service1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service1);
      sKeys.put("layout/fragment_guide_service1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service1);
      // Same pairing for fragment_guide_service2: two keys, one value.
      sKeys.put("layout-land/fragment_guide_service2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service2);
      sKeys.put("layout/fragment_guide_service2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_service2);
      sKeys.put("layout/fragment_guide_tethering_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering);
      sKeys.put("layout/fragment_guide_tethering1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering1);
      sKeys.put("layout/fragment_guide_tethering2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_tethering2);
      sKeys.put("layout/fragment_guide_wifi_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi);
      sKeys.put("layout/fragment_guide_wifi1_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi1);
      sKeys.put("layout/fragment_guide_wifi2_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_guide_wifi2);
      sKeys.put("layout/fragment_import_from_storage_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_import_from_storage);
      sKeys.put("layout/fragment_license_detail_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_license_detail);
      sKeys.put("layout/fragment_live_gallery_password_edit_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_live_gallery_password_edit);
      // The key keeps the "livegallery" spelling of the resource name, matching the tag that
      // getDataBinder expects.
      sKeys.put("layout/fragment_livegallery_settings_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_livegallery_settings);
      sKeys.put("layout/fragment_plan_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_plan);
      sKeys.put("layout/fragment_plan_page_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_plan_page);
      sKeys.put("layout/fragment_project_information_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_information);
      sKeys.put("layout/fragment_project_settings_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_settings);
      sKeys.put("layout/fragment_project_sync_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_project_sync);
      sKeys.put("layout/fragment_saf_guid_start_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_saf_guid_start_setting);
      sKeys.put("layout/fragment_settings_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_settings);
      sKeys.put("layout/fragment_upload_network_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_upload_network_setting);
      sKeys.put("layout/fragment_user_info_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_user_info);
      sKeys.put("layout/fragment_video_clip_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_video_clip);
      sKeys.put("layout/fragment_water_mark_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_water_mark);
      sKeys.put("layout/fragment_write_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_write_setting);
      sKeys.put("layout/fragment_your_information_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.fragment_your_information);
      // Last of the 52 entries. Its key matches the only tag accepted for item_preset_setting in
      // the switch.
      sKeys.put("layout/item_preset_setting_0", jp.co.draratro.imagingedgemobile.visualstory.R.layout.item_preset_setting);
    }
  }
}
