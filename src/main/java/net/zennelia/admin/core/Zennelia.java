/*
 * A lazily created singleton that hands out Retrofit service proxies. create picks the base URL,
 * preferring DataManager's domain over defBaseUrl, rebuilds Retrofit when that URL differs from
 * the last one built on, and caches one proxy per service interface until the next rebuild. A
 * single OkHttpClient with ZenneliaInterceptor is built once and shared by every Retrofit built
 * later. create and setDefBaseUrl are synchronized on the instance, so rebuilds and cache changes
 * never interleave.
 */
package net.zennelia.admin.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.zennelia.admin.core.gsonConverter.CustomConverterFactory;
import net.zennelia.lib.core.api.AccountService;
import net.zennelia.lib.core.api.AnalysisService;
import net.zennelia.lib.core.api.AttachmentService;
import net.zennelia.lib.core.api.AttributesService;
import net.zennelia.lib.core.api.ContractService;
import net.zennelia.lib.core.api.CustomerService;
import net.zennelia.lib.core.api.DataService;
import net.zennelia.lib.core.api.FileDownLoadService;
import net.zennelia.lib.core.api.GoodsService;
import net.zennelia.lib.core.api.OrderService;
import net.zennelia.lib.core.api.OtherService;
import net.zennelia.lib.core.api.PaymentService;
import net.zennelia.lib.core.api.PluginService;
import net.zennelia.lib.core.api.ReportService;
import net.zennelia.lib.core.api.UserService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The process-wide entry to the server. Retrofit is built on the domain that DataManager stores
 * (its base domain); when that domain changes, Retrofit and the services are built again on the
 * next call, so every request goes to the domain stored at that moment.
 */
public final class Zennelia implements IZennelia {

    /**
     * Applied separately to connecting, reading and writing.
     */
    private static final long TIME_OUT_SECONDS = 60;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile Zennelia instance;

    private OkHttpClient client;
    private Retrofit retrofit;
    /**
     * The URL the current retrofit was built on, compared on every create.
     */
    private String baseUrl;
    /**
     * Used only while DataManager is not initialised.
     */
    private String defBaseUrl;
    /**
     * Emptied whenever retrofit is rebuilt, so a proxy bound to an old URL is never handed out.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    private Zennelia() {
    }

    public static Zennelia getInstance() {
        // Checked once without the lock and again inside it, so two racing threads cannot both
        // construct an instance.
        if (instance == null) {
            synchronized (Zennelia.class) {
                if (instance == null) {
                    instance = new Zennelia();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the base URL and drops the services built on the old one.
     */
    public synchronized void setDefBaseUrl(String url) {
        defBaseUrl = url;
        // Nulling retrofit forces a rebuild on the next create even when the URL text is
        // unchanged.
        retrofit = null;
        services.clear();
    }

    private String currentBaseUrl() {
        DataManager dataManager = DataManager.getInstance();
        // A null DataManager and a null domain both fall back to defBaseUrl.
        String domain = dataManager != null ? dataManager.getBaseDomain() : null;
        return domain != null ? domain : defBaseUrl;
    }

    private OkHttpClient getClient() {
        // Only reached from create, which holds the lock, so the client is built once and kept
        // across every Retrofit rebuild.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new ZenneliaInterceptor())
                    .build();
        }
        return client;
    }

    private synchronized <T> T create(Class<T> service) {
        String url = currentBaseUrl();
        // For example, if the service was built on domain A and DataManager now returns B, then A
        // differs from B, the cache is cleared and a new Retrofit is built on B; asking again with
        // B reuses everything.
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            services.clear();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    .addConverterFactory(CustomConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // One proxy per interface, reused until the next rebuild.
        Object cached = services.get(service);
        if (cached == null) {
            cached = retrofit.create(service);
            services.put(service, cached);
        }
        // cast checks the cached object against the requested interface before returning it.
        return service.cast(cached);
    }

    /**
     * Every accessor goes through create, so a changed domain takes effect on the very next call.
     */
    @Override
    public AccountService account() {
        return create(AccountService.class);
    }

    @Override
    public CustomerService customer() {
        return create(CustomerService.class);
    }

    @Override
    public GoodsService goods() {
        return create(GoodsService.class);
    }

    @Override
    public OrderService order() {
        return create(OrderService.class);
    }

    @Override
    public UserService user() {
        return create(UserService.class);
    }

    @Override
    public PluginService plugin() {
        return create(PluginService.class);
    }

    @Override
    public DataService data() {
        return create(DataService.class);
    }

    @Override
    public AnalysisService analysis() {
        return create(AnalysisService.class);
    }

    @Override
    public ContractService contract() {
        return create(ContractService.class);
    }

    @Override
    public AttributesService attributes() {
        return create(AttributesService.class);
    }

    @Override
    public PaymentService payment() {
        return create(PaymentService.class);
    }

    @Override
    public OtherService other() {
        return create(OtherService.class);
    }

    @Override
    public AttachmentService attachment() {
        return create(AttachmentService.class);
    }

    @Override
    public ReportService report() {
        return create(ReportService.class);
    }

    @Override
    public FileDownLoadService fileDownLoad() {
        return create(FileDownLoadService.class);
    }
}
