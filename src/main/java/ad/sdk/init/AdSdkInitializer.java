/*
 * Brings up the ad layer once per process. initOnce guards a single run of initSdk, which does
 * four things in order: it sets up app configuration, stores the channel in UserSession, starts
 * SdkManager and sets the Logger debug flag. It then fills the shared AdRegistry with adapters and
 * finally hands off to YilanConfigInitializer for remote configuration. Adapter loading probes
 * each third-party SDK entry class with Class.forName and registers the adapters whose SDK and
 * adapter classes resolve, so an app can ship with any subset of those SDKs. Most probes sit in
 * their own try block, so one missing or failing adapter does not stop the rest from registering.
 */
package ad.sdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yd.gdt.GdtBannerAdapter;
import com.yd.gdt.GdtDrawVideoAdapter;
import com.yd.gdt.GdtInterstitialAdapter;
import com.yd.gdt.GdtNativeAdapter;
import com.yd.gdt.GdtScreenAdapter;
import com.yd.gdt.GdtSpreadAdapter;
import com.yd.gdt.GdtTemplateAdapter;
import com.yd.gdt.GdtVideoAdapter;
import com.yd.hl.HLDrawVideoAdapter;
import com.yd.hl.HLSpreadAdapter;
import com.yd.hl.HLTemplateAdapter;
import com.yd.hl.HLVideoAdapter;
import com.yd.jd.JDNativeAdapter;
import com.yd.jd.JDSpreadAdapter;
import com.yd.ks.KSDrawVideoAdapter;
import com.yd.ks.KSNativeAdapter;
import com.yd.ks.KSSpreadAdapter;
import com.yd.ks.KSVideoAdapter;
import com.yd.ks.KSVideoContentAdpter;
import com.yd.ow.OWVideoAdapter;
import com.yd.sb.SBSpreadAdapter;
import com.yd.sb.SBVideoAdapter;
import com.yd.ta.TaInterstitialAdapter;
import com.yd.tt.TtBannerAdapter;
import com.yd.tt.TtDrawVideoAdapter;
import com.yd.tt.TtFullVideoAdapter;
import com.yd.tt.TtInterstitialAdapter;
import com.yd.tt.TtNativeAdapter;
import com.yd.tt.TtSpreadAdapter;
import com.yd.tt.TtTemplateAdapter;
import com.yd.tt.TtVideoAdapter;
import com.yd.tt.config.TTAdManagerHolder;

import ad.common.UserSession;
import app.ad.view.AdRegistry;
import app.sdk.SdkManager;
import app.util.AppConfig;
import app.util.Logger;
import ads.s2s.DrawVideoAd;

public class AdSdkInitializer {
    private static AdSdkInitializer instance;
    /**
     * Set only after initSdk returns normally. Because it is static, it blocks repeat
     * initialization for every caller for the life of the process, while a failed run leaves it
     * false so the next call tries again.
     */
    private static boolean initialized = false;

    /**
     * Runs the start-up steps in a fixed order. UserSession.channel must be assigned before
     * YilanConfigInitializer.init runs, because that method reads the channel for the crash
     * handler and for the config request.
     */
    private void initSdk(Context context, String channel, boolean debugLog) {
        // AppConfig.init is skipped below API 21 (LOLLIPOP); the remaining steps run on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppConfig.init(context);
        }
        // A null or empty channel is stored as the empty string, so later readers of
        // UserSession.channel never see null from this path.
        UserSession.channel = TextUtils.isEmpty(channel) ? "" : channel;
        SdkManager.getInstance().init(context);
        // Assigned after SdkManager.init, so any debug output during that call still follows the
        // flag's previous value.
        Logger.debugEnabled = debugLog;
        AdRegistry registry = AdRegistry.getInstance();
        this.loadAdapters(registry, context);
        YilanConfigInitializer.getInstance().init(context);
    }

    /**
     * Registers adapters into the registry grouped by SDK. For each group an SDK entry class is
     * looked up first, and only when it resolves are that SDK's adapter classes looked up and
     * their static load or register methods called. Class.forName throws ClassNotFoundException
     * for an absent class, so the catch blocks are where a missing SDK or adapter ends up. Some
     * groups log that case and others ignore it silently.
     */
    private void loadAdapters(AdRegistry registry, Context context) {
        try {
            if (Class.forName("mobi.oneway.export.Ad.OnewaySdk") != null) {
                try {
                    if (Class.forName("com.yd.ow.OWVideoAdapter") != null)
                        OWVideoAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "OW Not Found com.yd.ow.OWVideoAdapter: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "OW Not Found com.yd.ow.OWVideoAdapter: " + ex.getMessage());
        }
        try {
            // Each adapter in this group has its own try. For example, a missing KSNativeAdapter
            // still lets KSSpreadAdapter and the later adapters register.
            if (Class.forName("com.kwad.sdk.api.KsAdSDK") != null) {
                try {
                    if (Class.forName("com.yd.ks.KSVideoAdapter") != null)
                        KSVideoAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSVideoAdapter: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.ks.KSNativeAdapter") != null)
                        KSNativeAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSNativeAdapter: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.ks.KSSpreadAdapter") != null)
                        KSSpreadAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSNativeAdapter: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.ks.KSDrawVideoAdapter") != null)
                        KSDrawVideoAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSDrawVideoAdapter: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.ks.KSVideoContentAdpter") != null)
                        KSVideoContentAdpter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "KS Not Found com.yd.ks.KSVideoContentAdpter: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "KS Not Found com.kwad.sdk.api.KsAdSDK: " + ex.getMessage());
        }
        try {
            if (Class.forName("com.mediamain.android.nativead.Ad") != null) {
                try {
                    if (Class.forName("com.yd.ta.TaInterstitialAdapter") != null)
                        TaInterstitialAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TA Not Found com.yd.ta.TaInterstitialAdapter: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "TA Not Found com.mediamain.android.nativead.Ad: " + ex.getMessage());
        }
        try {
            // Failures in this group are swallowed with nothing logged, so a missing adapter here
            // leaves no trace in the log.
            if (Class.forName("com.qq.e.ads.splash.SplashAD") != null) {
                try {
                    if (Class.forName("com.yd.gdt.GdtSpreadAdapter") != null)
                        GdtSpreadAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtScreenAdapter") != null)
                        GdtScreenAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtBannerAdapter") != null)
                        GdtBannerAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtNativeAdapter") != null)
                        GdtNativeAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtInterstitialAdapter") != null)
                        GdtInterstitialAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtTemplateAdapter") != null)
                        GdtTemplateAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.gdt.GdtVideoAdapter") != null)
                        GdtVideoAdapter.load(registry);
                } catch (Exception ignored) {
                }
                // Unlike the adapters above, this one has no inner try, so a failure here falls to
                // the outer catch, which swallows it. Being last in the group, it cannot keep
                // another adapter of this group from loading.
                if (Class.forName("com.yd.gdt.GdtDrawVideoAdapter") != null)
                    GdtDrawVideoAdapter.load(registry);
            }
        } catch (Exception ignored) {
        }

        try {
            // The SDK's manager holder is initialized with the context and an empty string before
            // any adapter of this group loads. A failure there is logged, but the adapters below
            // are still attempted because each has its own try.
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                try {
                    if (Class.forName("com.yd.tt.config.TTAdManagerHolder") != null) {
                        TTAdManagerHolder.newInstance().init(context, "");
                    } else {
                        Logger.error("YdSDK-YdConfig", "TTAdManagerHolder is null");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TTAdManager init fail");
                }
                try {
                    // The spread, banner, native and template adapters receive the context as well
                    // as the registry; the interstitial and video adapters further down take only
                    // the registry.
                    if (Class.forName("com.yd.tt.TtSpreadAdapter") != null) {
                        TtSpreadAdapter.load(registry, context);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtSpreadAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtSpreadAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtBannerAdapter") != null) {
                        TtBannerAdapter.load(registry, context);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtBannerAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtBannerAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtNativeAdapter") != null) {
                        TtNativeAdapter.load(registry, context);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtNativeAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtNativeAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtTemplateAdapter") != null) {
                        TtTemplateAdapter.load(registry, context);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtTemplateAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtTemplateAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtInterstitialAdapter") != null) {
                        TtInterstitialAdapter.load(registry);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtInterstitialAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtInterstitialAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtVideoAdapter") != null) {
                        TtVideoAdapter.load(registry);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtVideoAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtVideoAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtDrawVideoAdapter") != null) {
                        TtDrawVideoAdapter.load(registry);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtDrawVideoAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtDrawVideoAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.tt.TtFullVideoAdapter") != null) {
                        TtFullVideoAdapter.load(registry);
                    } else {
                        Logger.error("YdSDK-YdConfig", "TtFullVideoAdapter is null ");
                    }
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "TtFullVideoAdapter is Exception: " + ex.getMessage());
                }
            } else {
                Logger.error("YdSDK-YdConfig", "TTAdNative is null ");
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "TTAdNative is Exception: " + ex.getMessage());
        }

        try {
            // Both adapters in this group log their own failure, and a missing SDK entry class is
            // logged by the outer catch.
            if (Class.forName("com.jd.ad.sdk.JadYunSdk") != null) {
                try {
                    if (Class.forName("com.yd.jd.JDSpreadAdapter") != null)
                        JDSpreadAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "JDSpreadAdapter is Exception: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.jd.JDNativeAdapter") != null)
                        JDNativeAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "JDNativeAdapter is Exception: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "JadYunSdk is Exception: " + ex.getMessage());
        }

        try {
            if (Class.forName("com.mintegral.msdk.MIntegralSDK") != null) {
                try {
                    if (Class.forName("com.yd.hl.HLSpreadAdapter") != null)
                        HLSpreadAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.hl.HLTemplateAdapter") != null)
                        HLTemplateAdapter.load(registry);
                } catch (Exception ignored) {
                }
                try {
                    if (Class.forName("com.yd.hl.HLVideoAdapter") != null)
                        HLVideoAdapter.load(registry);
                } catch (Exception ignored) {
                }
                // Like the last adapter of the earlier silent group, this one is not wrapped in
                // its own try, so its failure goes to the outer catch and is ignored.
                if (Class.forName("com.yd.hl.HLDrawVideoAdapter") != null)
                    HLDrawVideoAdapter.load(registry);
            }
        } catch (Exception ignored) {
        }

        try {
            if (Class.forName("com.sigmob.windad.WindAds") != null) {
                try {
                    if (Class.forName("com.yd.sb.SBVideoAdapter") != null)
                        SBVideoAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "SB Not Found com.yd.sb.SBVideoAdapter: " + ex.getMessage());
                }
                try {
                    if (Class.forName("com.yd.sb.SBSpreadAdapter") != null)
                        SBSpreadAdapter.load(registry);
                } catch (Exception ex) {
                    Logger.error("YdSDK-YdConfig", "SB Not Found com.yd.sb.SBSpreadAdapter: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.error("YdSDK-YdConfig", "SB Not Found com.sigmob.windad.WindAds: " + ex.getMessage());
        }
        try {
            // This adapter lives in the app's own package and registers through register rather
            // than load. A failure is logged, and the logging call is itself guarded so it cannot
            // throw out of this method.
            if (Class.forName("app.ad.template.ShjsTemplateAdapter") != null) {
                app.ad.template.ShjsTemplateAdapter.register(registry);
            }
        } catch (Exception ex){
            try {
                Logger.error("YdSDK-YdConfig", "SHJS Not Found com.yd.txsh.js.SHJSBannerAdapter: " + ex.getMessage());
            }catch (Exception e){
                Logger.error("YdSDK-YdConfig", "SHJS not init: " + e.getMessage());
            }
        }

        // The s2s ad types are probed and registered one by one with no logging. BannerAd, IconAd
        // and InterstitialAd use registerS2S, while the others use register.
        try {
            if (Class.forName("ads.s2s.TemplateAd") != null)
                ads.s2s.TemplateAd.register(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.SpreadAd") != null)
                ads.s2s.SpreadAd.register(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.BannerAd") != null)
                ads.s2s.BannerAd.registerS2S(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.IconAd") != null)
                ads.s2s.IconAd.registerS2S(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.NativeAd") != null)
                ads.s2s.NativeAd.register(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.InterstitialAd") != null)
                ads.s2s.InterstitialAd.registerS2S(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.BannerAd2") != null)
                ads.s2s.BannerAd2.register(registry);
        } catch (Exception ignored) {
        }
        try {
            if (Class.forName("ads.s2s.RewardVideoAd") != null)
                ads.s2s.RewardVideoAd.register(registry);
        } catch (Exception ignored) {
        }
        // DrawVideoAd is imported directly and called without a probe, so registration is
        // attempted on every run that reaches this point. Any Exception it throws is ignored.
        try {
            DrawVideoAd.register(registry);
        } catch (Exception ignored) {
        }
    }

    /**
     * 单例
     */
    public static AdSdkInitializer getInstance() {
        // Creates the instance lazily on the first call, under the class lock, and returns the
        // stored object on later calls.
        if (instance == null) {
            synchronized (AdSdkInitializer.class) {
                instance = new AdSdkInitializer();
            }
        }
        return instance;
    }

    /**
     * 初始化广告sdk
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Uses an empty channel and leaves debug logging off. A call made after a successful
        // initialization does nothing.
        initOnce(context, "", false);
    }

    /**
     * 初始化广告sdk
     *
     * @param context 上下文
     * @param channel 渠道
     */
    public void initWithChannel(Context context, String channel) {
        // Behaves like init but with a caller-supplied channel. Because of the once guard, the
        // channel of the first successful call is the one kept, and channels passed later are
        // ignored.
        initOnce(context, channel, false);
    }

    /**
     * Returns at once if a previous run completed. Any Exception from initSdk is swallowed and
     * leaves initialized false, so steps that already ran, such as adapter registration, may run
     * again on the next call.
     */
    public void initOnce(Context context, String channel, boolean debugLog) {
        if (initialized) return;
        try {
            initSdk(context, channel, debugLog);
            initialized = true;
        } catch (Exception ignored) {
        }
    }
}
