package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One channel request of a group: finds the channel's adapter by the channel name its constants
 * give, starts the adapter's SDK and calls the adapter's load method for the placement's kind of
 * ad. Every failure here is reported to the loader as 106.
 */
public class AdRequestTask implements Runnable {
    static final Map<String, String> ADAPTERS = new HashMap<>();

    static {
        ADAPTERS.put(GdtConstants.getChannelName(), "app.ads.gdt.GdtAdapter");
        ADAPTERS.put(ChannelConstants.getChannelName(), "app.ads.sigmob.SigmobAdapter");
        ADAPTERS.put(SdkNamesConfigure.sdkTag(), "adapter.configure.ConfigureAdapter");
        ADAPTERS.put(SdkNamesKuaishou.sdkTag(), "adapter.kuaishou.KuaishouAdapter");
        ADAPTERS.put(SdkNamesReflect.sdkTag(), "adapter.reflect.ReflectAdapter");
        ADAPTERS.put(InitSdkConstants.getChannelName(), "app.ads.initsdk.InitSdkAdapter");
        ADAPTERS.put(CloudCodeConstants.getSdkName(), "app.cloudcode.CloudCodeAdapter");
        ADAPTERS.put(WnConstants.getSdkName(), "app.wn.WnAdapter");
    }

    public final SerialParallelLoader owner;
    public final String placement;
    public final Activity activity;
    public final ViewGroup container;
    public final AdItem item;
    public final ReportCollector collector;
    public final AdCallback2 listener;

    public AdRequestTask(SerialParallelLoader owner, String placement, Activity activity, ViewGroup container, AdItem item, ReportCollector collector, AdCallback2 listener) {
        this.owner = owner;
        this.placement = placement;
        this.activity = activity;
        this.container = container;
        this.item = item;
        this.collector = collector;
        this.listener = listener;
    }

    @Override
    public void run() {
        collector.begin(item.getChannel(), placement, item.getAppId(), item.getAdId());
        String className = ADAPTERS.get(item.getPlatform());
        try {
            if (className == null) {
                throw new ClassNotFoundException("no adapter for " + item.getPlatform());
            }
            AbstractSdkAdapter<?> adapter = (AbstractSdkAdapter<?>) Class.forName(className).newInstance();
            adapter.init(owner, activity, placement, item);
            for (String name : owner.callback.getLoadMethods()) {
                for (Method method : adapter.getClass().getMethods()) {
                    if (method.getName().equals(name) && method.getParameterTypes().length == 6) {
                        method.invoke(adapter, owner, activity, container, placement, item, listener);
                        return;
                    }
                }
            }
            throw new NoSuchMethodException(className + " has no load method for " + owner.callback.getAdId());
        } catch (InvocationTargetException e) {
            fail("unknown error " + e.getCause());
        } catch (ClassNotFoundException e) {
            fail("No channel package at present " + e.getMessage());
        } catch (NoSuchMethodException e) {
            fail("Channel interface error " + e.getMessage());
        } catch (ReflectiveOperationException | RuntimeException e) {
            fail("unknown error " + e);
        }
    }

    private void fail(String msg) {
        owner.reportError(item.getChannel(), placement, item.getAppId(), item.getAdId(), 106,
                AdErrorFactory.create(item.getPlatform(), item.getChannel(), 106, msg), true);
        Logger.logError("AdRequestTask", new AdError(106, msg));
    }
}
