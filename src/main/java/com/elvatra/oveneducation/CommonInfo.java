package com.elvatra.oveneducation;

import com.elvatra.oveneducation.ui.entity.AdEntity;

import java.util.List;

/**
 * Data kept for the whole app run: the start-screen adverts.
 */
public class CommonInfo {

    private static final CommonInfo instance = new CommonInfo();

    /**
     * Written from the request callback and again from the image download thread.
     */
    private volatile List<AdEntity> ad;

    private CommonInfo() {
    }

    public static CommonInfo getInstance() {
        return instance;
    }

    public List<AdEntity> getAd() {
        return ad;
    }

    public void setAd(List<AdEntity> ad) {
        this.ad = ad;
    }
}
