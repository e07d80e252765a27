package com.solnotor.mywellness.sdk.android.apis.client.cms.model;

/**
 * One entry of a CMS image list ("images", "imageResolutions"). No caller reads its fields, so none
 * are kept. A plain Java class, so any Moshi instance can read it.
 */
public class ImageItem {
}
