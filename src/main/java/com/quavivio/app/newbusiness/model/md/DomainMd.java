/*
 * Holds the base URLs for five backend hosts in one lazily created singleton. setUatNetwork picks
 * a whole set at once: UAT gives plain http bases, production gives https bases, and every base
 * ends in a slash. getInstance selects production on first creation, so readers get production
 * bases until setUatNetwork(true) or a per-host setter changes them. The per-host setters override
 * single values, but a later setUatNetwork call overwrites all five again.
 */
package com.quavivio.app.newbusiness.model.md;

/**
 * Description：host配置
 */
public class DomainMd {

    private static final String UAT_COMMUNITY_PICUP_DEFAULT = "test-picup.tracking.example";
    private static final String UAT_COMMUNITY_HOST_DEFAULT = "test-community.tracking.example";
    private static final String UAT_CARTRACKING_HOST_DEFAULT = "test-in.tracking.example";

    private static final String PRD_COMMUNITY_PICUP_DEFAULT = "picup.tracking.example";
    private static final String PRD_COMMUNITY_HOST_DEFAULT = "community.tracking.example";
    private static final String PRD_CARTRACKING_HOST_DEFAULT = "in.tracking.example";
    private static final String PRD_ALLONLINE_HOST_DEFAULT = "api.tracking.example";

    private static final String PRD_UPLOAD_INFO_DEFAULT = "cloudapi.tracking.example";


    private static DomainMd mDomainMd;

    private String cartrackingHost;
    private String communityHost;
    private String communityPicup;
    private String uploadInfoHost;
    private String allonlineHost;

    private boolean isUatNetwork = false;

    /**
     * Synchronized so two threads cannot each create an instance; the first caller also triggers
     * the production setup.
     */
    public static synchronized DomainMd getInstance() {
        if (mDomainMd == null) {
            mDomainMd = new DomainMd();
            mDomainMd.setUatNetwork(false);
        }
        return mDomainMd;
    }

    private DomainMd() {

    }

    public String getAllonlineHost() {
        return allonlineHost;
    }

    public String getCartrackingHost() {
        return cartrackingHost;
    }

    public String getCommunityHost() {
        return communityHost;
    }

    public String getCommunityPicup() {
        return communityPicup;
    }

    public String getUploadInfoHost() {
        return uploadInfoHost;
    }

    public boolean isUatNetwork() {
        return isUatNetwork;
    }

    public void setCartrackingHost(String cartrackingHost) {
        this.cartrackingHost = cartrackingHost;
    }

    public void setCommunityHost(String communityHost) {
        this.communityHost = communityHost;
    }

    public void setCommunityPicup(String communityPicup) {
        this.communityPicup = communityPicup;
    }

    /**
     * Returns this so it can be chained after getInstance(). Every call rewrites all five fields,
     * discarding anything set earlier through the individual setters.
     */
    public DomainMd setUatNetwork(boolean uatNetwork) {
        isUatNetwork = uatNetwork;
        if (uatNetwork) {
            this.cartrackingHost = "http://" + UAT_CARTRACKING_HOST_DEFAULT + "/";
            this.communityHost = "http://" + UAT_COMMUNITY_HOST_DEFAULT + "/";
            this.communityPicup = "http://" + UAT_COMMUNITY_PICUP_DEFAULT + "/";
            // The UAT upload base is the production name with a test- prefix rather than a
            // separate constant.
            this.uploadInfoHost = "http://" + "test-" + PRD_UPLOAD_INFO_DEFAULT + "/";
            // There is no UAT constant for the all-online host: UAT uses the tracking host.
            this.allonlineHost = "http://" + UAT_CARTRACKING_HOST_DEFAULT + "/";
        } else {
            // Production branch; allonlineHost can only be set here or in the UAT branch because
            // it has no setter.
            this.cartrackingHost = "https://" + PRD_CARTRACKING_HOST_DEFAULT + "/";
            this.communityHost = "https://" + PRD_COMMUNITY_HOST_DEFAULT + "/";
            this.communityPicup = "https://" + PRD_COMMUNITY_PICUP_DEFAULT + "/";
            this.uploadInfoHost = "https://" + PRD_UPLOAD_INFO_DEFAULT + "/";
            this.allonlineHost = "https://" + PRD_ALLONLINE_HOST_DEFAULT + "/";
        }
        return this;
    }

    public void setUploadInfoHost(String uploadInfoHost) {
        this.uploadInfoHost = uploadInfoHost;
    }


}
