/*
 * Builds Retrofit service proxies whose base URL comes per interface from a HostAddress
 * annotation, falling back to a URL built from the engine config. A call on a proxy resolves the
 * host, takes a Retrofit instance cached per URL, and forwards the call to Retrofit's own
 * implementation of the interface. All instances share one lazily built OkHttpClient whose DNS
 * goes through a replaceable resolver. init must run before the first client use for its
 * interceptors to take effect, and setConfig only works until the config is first read.
 */
package network.engine

import android.content.Context
import android.text.TextUtils
import android.util.Log
import annotations.HostAddress
import com.soldelio.easygson.GsonUtils
import com.google.gson.Gson
import httpconfig.ConnectionSpecs
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import startup.Initializer
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object NexusHttpEngine {
    @Volatile
    private var initialized = false
    /**
     * Turned off by the first getConfig call, including the reads inside getBaseUrl and the
     * default DNS lookup.
     */
    private val overrideAllowed = AtomicBoolean(true)

    /**
     * 默认配置；首次读取后不再允许替换
     */
    private var config: EngineConfig = object : EngineConfig {
        override val apiHost = "api.service.example"
        override val isHttp = false
        override val dnsIp = null
    }

    /**
     * Reading locks the config, so later setConfig calls are silently ignored.
     */
    fun getConfig(): EngineConfig {
        overrideAllowed.set(false)
        return config
    }

    fun setConfig(value: EngineConfig) {
        if (overrideAllowed.get()) config = value
    }

    /**
     * Built once on first access, so extraInterceptors added after this point never reach the
     * client.
     */
    private val clientLazy = lazy {
        NexusHttpEngine.buildClient()
    }

    private val gsonLazy = lazy {
        GsonUtils.create()
    }

    /**
     * Retrofit 缓存表：baseUrl -> Retrofit
     */
    private val retrofitCache =
        ConcurrentHashMap<String, Retrofit>()

    /**
     * 域名缓存表：serviceClass 类名 -> hostAddress
     */
    private val hostAddressCache =
        ConcurrentHashMap<String, String>()

    /**
     * 拦截器
     */
    private val extraInterceptors =
        mutableListOf<Interceptor>()

    /**
     * DNS
     */
    private var dns: Dns? =
        object : Dns {
            // For the configured apiHost, returns the addresses in dnsIp when that list is
            // non-empty, and uses system DNS otherwise; every other host always uses system DNS.
            override fun lookup(host: String): List<InetAddress> {
                var mDns = mutableListOf<InetAddress>()
                val domainDns = getConfig().dnsIp
                // Exact string match, so a subdomain of apiHost still goes to system DNS.
                val needResolver = host == getConfig().apiHost
                if (needResolver) {
                    if (domainDns.isNullOrEmpty()) {
                        mDns = Dns.SYSTEM
                            .lookup(host)
                            .toMutableList()
                    } else {
                        for (s in domainDns) {
                            val add = InetAddress.getByName(s)
                            mDns.add(add)
                        }
                    }
                } else {
                    mDns = Dns.SYSTEM.lookup(host).toMutableList()
                }
                return mDns
            }
        }

    /**
     * Takes effect even after the client exists, because DelegatingDns reads this field on every
     * lookup; null means system DNS.
     */
    fun setDns(dns: Dns?) {
        this.dns = dns
    }

    fun getDns(): Dns? = dns

    fun getClient(): OkHttpClient {
        return clientLazy.value
    }

    private fun getClientCached(): OkHttpClient {
        return clientLazy.value
    }

    /**
     * 获取 Gson
     */
    private fun getGson(): Gson {
        return gsonLazy.value
    }

    /**
     * 获取 Retrofit
     */
    private fun getRetrofit(baseUrl: String): Retrofit {
        val url = if (TextUtils.isEmpty(baseUrl)) {
            this.getBaseUrl()
        } else {
            baseUrl
        }
        // Check-then-put without locking, so two threads may each build an instance and the last
        // put wins; either instance is usable.
        if (retrofitCache[url] == null) {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(
                    GsonConverterFactory
                        .create(getGson())
                )
                .client(getClientCached())
                .build()
            retrofitCache[baseUrl] = retrofit
        }
        return retrofitCache[url]!!
    }

    /**
     * 创建 Retrofit 动态代理
     */
    fun createService(service: Class<*>): Any {
        return createProxy(service)
    }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Allows TLS 1.3 and 1.2 for https, and the cleartext spec below lets http base URLs
        // connect too.
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(
                TlsVersion.TLS_1_3,
                TlsVersion.TLS_1_2,
            )
            .build()
        val spec1 = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
        builder.connectionSpecs(
            listOf(
                tlsSpec,
                spec1,
            )
        )
        // Copies the list at build time; the client keeps this snapshot.
        extraInterceptors.forEach { interceptor ->
            builder.addInterceptor(interceptor)
        }
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.connectionPool(ConnectionSpecs.create())
        // Goes through DelegatingDns rather than the current resolver, so later setDns calls still
        // apply to this client.
        builder.dns(DelegatingDns())
        return builder.build()
    }

    /**
     * 动态代理调用接口方法
     */
    private fun createProxy(
        service: Class<*>,
    ): Any {
        // Every interface call, including Object methods such as toString, is routed into
        // invokeService.
        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf(service),
        ) { proxy, /* 代理对象（通常不直接使用）*/
            method, /* 反射获取的方法对象 */
            args, /* 方法参数数组 */
            ->
            invokeService(service, proxy, method, args)
        }
    }

    /**
     * 调用接口方法
     */
    private fun invokeService(
        service: Class<*>,
        proxy: Any?,
        method: Method,
        args: Array<Any?>?,
    ): Any? {
        val baseUrl = resolveHostAddress(service)
        val apiRetrofit = getRetrofit(baseUrl)
        // Builds a new Retrofit implementation on each call; only the Retrofit instance itself is
        // cached.
        val serviceInstance: Any = apiRetrofit.create(service)
        val instanceClass: Class<*> = serviceInstance.javaClass
        // Finds the method with the same name and parameter types on Retrofit's implementation, so
        // the interface method maps to exactly one match.
        val serviceMethod = instanceClass.getMethod(
            method.name,
            *method.parameterTypes,
        )
        // Reflection passes null for no-argument methods, hence the separate branch.
        return if (args == null) {
            serviceMethod.invoke(serviceInstance)
        } else {
            serviceMethod.invoke(serviceInstance, *args)
        }
    }

    /**
     * 根据 HostAddress 注解获取服务的域名
     */
    private fun resolveHostAddress(service: Class<*>?): String {
        var baseUrl: String
        baseUrl = getBaseUrl()
        if (service != null) {
            try {
                // The cache is keyed by class name, so the annotation is read only once per
                // interface.
                if (hostAddressCache.containsKey(service.name)) {
                    return hostAddressCache[service.name] ?: getBaseUrl()
                }
                val api = service.getAnnotation(
                    HostAddress::class.java
                )
                if (api != null) {
                    val model = api.hostAddress
                    // An annotation value is used only if OkHttp can parse it as a URL; for
                    // example "not a url" leaves the config URL in place, and that URL is what
                    // gets cached.
                    if (model.toHttpUrlOrNull() != null) {
                        baseUrl = model
                    }
                }
                hostAddressCache.put(service.name, baseUrl)
            } catch (e: Exception) {
                // On failure the config URL is returned but not cached, so the next call tries
                // again.
                baseUrl = getBaseUrl()
            }
        }
        return baseUrl
    }

    /**
     * DNS 委托
     */
    private class DelegatingDns : Dns {
        /**
         * Looks up the current resolver on every call, so replacing or clearing it needs no client
         * rebuild.
         */
        override fun lookup(hostname: String): List<InetAddress> {
            val currentDns = getDns()
            return if (currentDns != null) {
                currentDns.lookup(hostname)
            } else {
                Dns.SYSTEM.lookup(hostname)
            }
        }
    }

    /**
     * 获取域名
     */
    fun getBaseUrl(): String {
        val sb = StringBuilder()
        // Calls getConfig, so building a URL also locks the config.
        sb.append(if (getConfig().isHttp) "http" else "https")
        sb.append("://")
        sb.append(getConfig().apiHost)
        return sb.toString()
    }

    /**
     * Only the first call does anything; later calls, even with other interceptors, return at
     * once.
     */
    fun init(
        context: Context,
        interceptor: ArrayList<Interceptor>?,
    ) {
        if (initialized) return
        initialized = true
        interceptor?.let { extraInterceptors.addAll(it) }
        // Initializer failures are logged and swallowed, so init always returns normally.
        try {
            Initializer.init(context)
        } catch (e: Throwable) {
            e.message?.let { Log.e("NexusHttpEngine", it) }
        }
    }
}
