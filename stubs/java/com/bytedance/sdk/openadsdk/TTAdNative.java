package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad network SDK entry class the aggregator probes for, not the real SDK: its presence turns the network's adapters on. */
public class TTAdNative {
}
