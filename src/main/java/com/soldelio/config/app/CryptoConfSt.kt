/*
 * Carries address matchers and chain info. A difference in either, or a missing old config, gives
 * update code 16. It also lazily turns the matchers into a cached list of chain-id and regex
 * pairs, which Gson skips as a transient field.
 */
package com.soldelio.config.app

import androidx.annotation.Keep
import app.startupconfig.UpdatableConfig
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

@Keep
class CryptoConfSt : UpdatableConfig {
    @SerializedName("addrMatchers")
    var addrMatchers : List<AddressMatchInfo>? = null
        set(value) {
            field = value
            // Replacing the matchers drops the cache, so the next getRegexSimpleList call rebuilds
            // the list from the new value.
            regexFastList = null
        }

    //地址匹配
    @Transient
    var regexFastList:LinkedList<Pair<Long?, String>>? = null

    @SerializedName("chainInfo")
    var chainInfo : ChainInfo? = null

    /**
     * Returns the cache when present. Otherwise it keeps only matchers with a non-empty regex and
     * caches the result. For example, three matchers with one null regex yield two pairs.
     */
    fun getRegexSimpleList():List<Pair<Long?, String>> {
        regexFastList?.let {
            return it
        }
        val temp = LinkedList<Pair<Long?, String>>()
        addrMatchers?.forEach {
            val left = it.regex
            if (!left.isNullOrEmpty()) {
                temp.add(Pair(it.chainId,left))
            }
        }
        regexFastList = temp
        return temp
    }

    override fun equals(other: Any?): Boolean {
        return other is CryptoConfSt &&
                other.addrMatchers == addrMatchers &&
                other.chainInfo == chainInfo
    }


    override fun makeUpdateCode(oldHolder: Holder): Int {
        val old = oldHolder.cryptoConf
        return if (!equals(old))  16 else 0
    }

    override fun getFullUpdateCode(): Int {
        return 16
    }
}
