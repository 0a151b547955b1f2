// Stand-in for the Sigmob SDK's entry class, not the real SDK: only probed for by the aggregator's initializer.
package com.sigmob.windad;

public class WindAds {
}
