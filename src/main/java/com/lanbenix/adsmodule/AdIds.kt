package com.lanbenix.adsmodule

import org.json.JSONException
import org.json.JSONObject

/** The ad placements; [key] is the slot's name in the remote `ads_ids` payload. */
enum class AdSlot(val key: String) {
    APP_OPEN("app_open"),
    NATIVE("native"),
    SMALL_NATIVE("small_native"),
    INTERSTITIAL("interstitial"),
    INTERSTITIAL_SPLASH("interstitial_splash"),
    REWARDED("rewarded"),
}

/** Ad-unit ids that replace the baked ones for this process. */
object AdIdOverrides {
    enum class Source { REMOTE_CONFIG }

    @Volatile
    private var overrides: Map<AdSlot, String> = emptyMap()

    @Volatile
    var source: Source? = null
        private set

    @Volatile
    var version: Int? = null
        private set

    fun setOverrides(ids: Map<AdSlot, String>, source: Source, version: Int?) {
        overrides = ids.toMap()
        this.source = source
        this.version = version
    }

    fun get(slot: AdSlot): String? = overrides[slot]
}

/**
 * Reads the `ads_ids` payload: `{"version": 2, "package_name": "...", "ids": {"interstitial": "..."}}`.
 * A payload for another package, or one that is not such an object, is an error and none of it
 * is used. Unknown slots and blank or non-text ids are only skipped.
 */
object AdIdsParser {
    class Result(
        val ids: Map<AdSlot, String>,
        val version: Int?,
        val error: String?,
        val ignoredKeys: List<String>,
    )

    fun normalizePackageName(name: String): String = name.trim().lowercase()

    fun parse(raw: String, bakedIds: Map<AdSlot, String>, packageKey: String): Result {
        val root = try {
            JSONObject(raw)
        } catch (e: JSONException) {
            return Result(emptyMap(), null, "not a JSON object: ${e.message}", emptyList())
        }
        val version = if (root.has("version")) root.optInt("version") else null
        val target = root.optString("package_name")
        if (target.isNotEmpty() && normalizePackageName(target) != packageKey) {
            return Result(emptyMap(), version, "payload is for $target", emptyList())
        }
        val idsJson = root.optJSONObject("ids")
            ?: return Result(emptyMap(), version, "no \"ids\" object", emptyList())
        val ids = mutableMapOf<AdSlot, String>()
        val ignored = mutableListOf<String>()
        for (key in idsJson.keys()) {
            val slot = AdSlot.entries.firstOrNull { it.key == key }
            val value = idsJson.opt(key) as? String
            if (slot == null || value.isNullOrBlank() || !bakedIds.containsKey(slot)) {
                ignored.add(key)
            } else {
                ids[slot] = value.trim()
            }
        }
        return Result(ids, version, null, ignored)
    }
}
