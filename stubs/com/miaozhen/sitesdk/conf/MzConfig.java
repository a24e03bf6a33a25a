package com.miaozhen.sitesdk.conf;

/**
 * Stand-in for the MiaoZhen SDK's configuration (see MzSiteSDK): the app sets nothing in it.
 */
public class MzConfig {
}
