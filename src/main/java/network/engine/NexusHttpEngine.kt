package network.engine

import android.content.Context
import android.text.TextUtils
import android.util.Log
import annotations.HostAddress
import com.soldelio.easygson.Axis
import com.google.gson.Gson
import httpconfig.ConnectionSpecs
import app.net.iiili1ii_2
import app.net.ilii1i1_2
import app.net.ill11i11_2
import app.net.lii11li_2
import app.net.lil1lil_2
import iilili1l.i1lli1_2
import startup.Initializer
import validation.UrlValidator
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object NexusHttpEngine {
    @Volatile
    private var initialized = false
    private val overrideAllowed = AtomicBoolean(true)

    /**
     * 默认配置；首次读取后不再允许替换
     */
    private var config: EngineConfig = object : EngineConfig {
        override val apiHost = "api.service.example"
        override val isHttp = false
        override val dnsIp = null
    }

    fun getConfig(): EngineConfig {
        overrideAllowed.set(false)
        return config
    }

    fun setConfig(value: EngineConfig) {
        if (overrideAllowed.get()) config = value
    }

    private val clientLazy = lazy {
        NexusHttpEngine.buildClient()
    }

    private val gsonLazy = lazy {
        Axis.create()
    }

    /**
     * Retrofit 缓存表：baseUrl -> Retrofit
     */
    private val retrofitCache =
        ConcurrentHashMap<String, i1lli1_2>()

    /**
     * 域名缓存表：serviceClass 类名 -> hostAddress
     */
    private val hostAddressCache =
        ConcurrentHashMap<String, String>()

    /**
     * 拦截器
     */
    private val extraInterceptors =
        mutableListOf<ill11i11_2>()

    /**
     * DNS
     */
    private var dns: lii11li_2? =
        object : lii11li_2 {
            override fun lookup(host: String): List<InetAddress> {
                var mDns = mutableListOf<InetAddress>()
                val domainDns = getConfig().dnsIp
                val needResolver = host == getConfig().apiHost
                if (needResolver) {
                    if (domainDns.isNullOrEmpty()) {
                        mDns = lii11li_2.l11l1l
                            .lookup(host)
                            .toMutableList()
                    } else {
                        for (s in domainDns) {
                            val add = InetAddress.getByName(s)
                            mDns.add(add)
                        }
                    }
                } else {
                    mDns = lii11li_2.l11l1l.lookup(host).toMutableList()
                }
                return mDns
            }
        }

    fun setDns(dns: lii11li_2?) {
        this.dns = dns
    }

    fun getDns(): lii11li_2? = dns

    fun getClient(): lil1lil_2 {
        return clientLazy.value
    }

    private fun getClientCached(): lil1lil_2 {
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
    private fun getRetrofit(baseUrl: String): i1lli1_2 {
        val url = if (TextUtils.isEmpty(baseUrl)) {
            this.getBaseUrl()
        } else {
            baseUrl
        }
        if (retrofitCache[url] == null) {
            val retrofit = i1lli1_2.l11l1l_2()
                .iii1ii1i(baseUrl)
                .ilill1li(
                    ii1iiil1.ilill1li_2
                        .ll1il1i(getGson())
                )
                .ll1il1i(getClientCached())
                .iillili()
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

    private fun buildClient(): lil1lil_2 {
        val builder = lil1lil_2.ilill1li_2()
        val tlsSpec = iiili1ii_2.ilill1li_2(iiili1ii_2.ii1lii11)
            .ll1il1i(
                ilii1i1_2.TLS_1_2,
                ilii1i1_2.TLS_1_1,
                ilii1i1_2.TLS_1_0,
            ).ilill1li()
            .l11l1l()
        val spec1 = iiili1ii_2.ilill1li_2(iiili1ii_2.ii11l1ii).l11l1l()
        builder.il1111(
            listOf(
                tlsSpec,
                spec1,
            )
        )
        extraInterceptors.forEach { interceptor ->
            builder.ilill1li(interceptor)
        }
        builder.iii1ii1i(10, TimeUnit.SECONDS)
        builder.i11ll(15, TimeUnit.SECONDS)
        builder.ll1li1l(15, TimeUnit.SECONDS)
        builder.ill1l1i(ConnectionSpecs.create())
        builder.ll1il1i(DelegatingDns())
        return builder.l11l1l()
    }

    /**
     * 动态代理调用接口方法
     */
    private fun createProxy(
        service: Class<*>,
    ): Any {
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
        val serviceInstance: Any = apiRetrofit.l11l1l(service)
        val instanceClass: Class<*> = serviceInstance.javaClass
        val serviceMethod = instanceClass.getMethod(
            method.name,
            *method.parameterTypes,
        )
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
                if (hostAddressCache.containsKey(service.name)) {
                    return hostAddressCache[service.name] ?: getBaseUrl()
                }
                val api = service.getAnnotation(
                    HostAddress::class.java
                )
                if (api != null) {
                    val model = api.hostAddress()
                    if (UrlValidator.isValid(model)) {
                        baseUrl = model
                    }
                }
                hostAddressCache.put(service.name, baseUrl)
            } catch (e: Exception) {
                baseUrl = getBaseUrl()
            }
        }
        return baseUrl
    }

    /**
     * DNS 委托
     */
    private class DelegatingDns : lii11li_2 {
        override fun lookup(hostname: String): List<InetAddress> {
            val currentDns = getDns()
            return if (currentDns != null) {
                currentDns.lookup(hostname)
            } else {
                lii11li_2.l11l1l.lookup(hostname)
            }
        }
    }

    /**
     * 获取域名
     */
    fun getBaseUrl(): String {
        val sb = StringBuilder()
        sb.append(if (getConfig().isHttp) "http" else "https")
        sb.append("://")
        sb.append(getConfig().apiHost)
        return sb.toString()
    }

    fun init(
        context: Context,
        interceptor: ArrayList<ill11i11_2>?,
    ) {
        if (initialized) return
        initialized = true
        interceptor?.let { extraInterceptors.addAll(it) }
        try {
            Initializer.init(context)
        } catch (e: Throwable) {
            e.message?.let { Log.e("NexusHttpEngine", it) }
        }
    }
}
