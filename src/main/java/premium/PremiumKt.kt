package premium

import android.content.Context
import app.ads.AdsUtils2
import com.lanbenix.adsmodule.AdsConstant

/** True once a purchase is stored or the billing side reported premium. */
fun isPremium(context: Context): Boolean = AdsConstant.isPremium || AdsUtils2.isPurchased(context)
