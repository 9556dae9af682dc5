/*
 * Describes each partner app of the shared library as an enum constant that supplies its package
 * name, provider URI, provider class name, display name and two feature flags through per-constant
 * overrides of abstract methods. ImagingEdgeAppsLibrary uses the class path to hand its callback
 * to the app's content provider by reflection, and uses the region flag to decide whether news is
 * sent. PartnerChecker walks values() to whitelist caller packages and to fetch the expected
 * signing-certificate hashes. No constant overrides the two hash getters, so every constant
 * returns the same pair.
 */
package jp.co.draratro.imagingedgemobile.library.datashare;

import android.net.Uri;

/**
 * Package names must stay distinct across constants, because PartnerChecker's hash lookups take
 * the first constant whose package matches and the library keys the last saving path by package
 * name.
 */
public enum EnumImagingEdgeApps {

    /**
     * Its package and provider class sit under a different namespace from the other constants;
     * isPartner accepts a caller only when its package equals one of these strings exactly.
     */
    ImagingEdgeMobile {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://com.sony.playmemories.mobile.provider");
        }

        @Override
        public String getAppName() {
            return "PlayMemoriesMobile";
        }

        @Override
        public String getContentProviderClassPath() {
            return "com.sony.playmemories.mobile.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "com.sony.playmemories.mobile";
        }
        @Override
        public boolean isAccountAvailable() {
            return true;
        }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return true;
        }

    },

    Transfer {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://jp.co.draratro.imagingedgemobile.transfer.provider");
        }

        @Override
        public String getAppName() {
            return "Transfer";
        }

        @Override
        public String getContentProviderClassPath() {
            return "jp.co.draratro.imagingedgemobile.transfer.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "jp.co.draratro.imagingedgemobile.transfer";
        }
        
        @Override
        public boolean isAccountAvailable() {
            return true;
        }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return true;
        }
    },

    /**
     * MovieEdit is the only constant whose isAccountAvailable returns false.
     */
    MovieEdit {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://jp.co.draratro.imagingedgemobile.movie.provider");
        }

        @Override
        public String getAppName() {
            return "MovieEdit";
        }

        @Override
        public String getContentProviderClassPath() {
            return "jp.co.draratro.imagingedgemobile.movie.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "jp.co.draratro.imagingedgemobile.movie";
        }
        
        @Override
        public boolean isAccountAvailable() { return false; }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return true;
        }
    },

    VisualStory {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://jp.co.draratro.imagingedgemobile.visualstory.provider");
        }

        @Override
        public String getAppName() {
            return "VisualStory";
        }

        @Override
        public String getContentProviderClassPath() {
            return "jp.co.draratro.imagingedgemobile.visualstory.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "jp.co.draratro.imagingedgemobile.visualstory";
        }
        
        @Override
        public boolean isAccountAvailable() {
            return true;
        }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return true;
        }    
    },

    /**
     * MasterCut and UXportal are the two constants whose isRegionFromLibraryUsed returns false.
     */
    MasterCut {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://jp.co.draratro.ips.mastercut.provider");
        }

        @Override
        public String getAppName() {
            return "MasterCut";
        }

        @Override
        public String getContentProviderClassPath() {
            return "jp.co.draratro.ips.mastercut.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "jp.co.draratro.ips.mastercut";
        }

        @Override
        public boolean isAccountAvailable() {
            return true;
        }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return false;
        }
    },

    UXportal {
        @Override
        public Uri getContentProviderUri() {
            return Uri.parse("content://jp.co.draratro.ips.portalapp.provider");
        }

        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public String getContentProviderClassPath() {
            return "jp.co.draratro.ips.portalapp.ImagingEdgeAppsContentProvider";
        }

        @Override
        public String getPackageName() {
            return "jp.co.draratro.ips.portalapp";
        }

        @Override
        public boolean isAccountAvailable() {
            return true;
        }

        @Override
        public boolean isRegionFromLibraryUsed() {
            return false;
        }
    };


    /**
     * Each constant returns a content URI whose authority is its package name followed by
     * .provider.
     */
    public abstract Uri getContentProviderUri();

    /**
     * Must name a class that Class.forName can load in the running app and that declares a static
     * setCallback(IImagingEdgeAppsLibrary). ImagingEdgeAppsLibrary.setCallback invokes it
     * reflectively; if the class or method is missing, it only logs and the provider gets no
     * callback. Each constant returns its package name plus .ImagingEdgeAppsContentProvider.
     */
    public abstract String getContentProviderClassPath();

    /**
     * PartnerChecker compares this with a caller's package using equals. getContentPath stores it
     * as LATEST_SAVING_PATH_APP, so a cached path is returned only to the same app.
     */
    public abstract String getPackageName();

    /**
     * Passed to NewsSendingTask as the app's name when onResume sends news.
     */
    public abstract String getAppName();

    public abstract boolean isAccountAvailable();

    /**
     * When true, shouldSendNewsInformation skips the user-selected-region check. When false, news
     * is sent only once a non-empty user-selected region exists.
     */
    public abstract boolean isRegionFromLibraryUsed();

    /**
     * PartnerChecker compares this with the uppercase hex SHA-256 of a package's single signing
     * certificate. A caller passes if it equals either this value or the release value, so the
     * string must stay uppercase and 64 characters long.
     */
    public String getCertificationHashForDebug() {
        return "C0FF32A90CF4818779A86EB94F0E8264640644D2B05C505209B682E6D862C048";
    }

    /**
     * Checked alongside the debug value; matching either one is enough for PartnerChecker.
     */
    public String getCertificationHashForRelease() {
        return "18432C0905FBCB556DFB3E3760FF45CCC7649495047A5F8CC9F08BCAD7945121";
    }

}
