/*
 * Single callback that ViewExposureTracker fires once, when the tracked view first becomes
 * visible.
 */
package ad.callback2;

public interface ExposureListener {


    void onVisible();

}
