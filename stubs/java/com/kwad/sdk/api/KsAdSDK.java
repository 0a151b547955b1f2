package com.kwad.sdk.api;

/**
 * Stand-in for the KS network SDK's entry class, not the real SDK: AdSdkInitializer probes for it
 * before it registers the com.yd.ks adapters; nothing calls a member of it.
 */
public class KsAdSDK {
}
